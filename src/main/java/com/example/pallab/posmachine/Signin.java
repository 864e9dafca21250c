/*
 * Signs a user in with a mobile number and password, saves the returned company details and opens
 * the Home screen. On creation it fetches a contact number from the server for the dial button,
 * reads an optional "signinflag" extra, and shows the confirm-button area only if "registrations"
 * exists in the saved credentials. The sign-in button validates the input locally, then posts
 * mobile and password. A response whose "signindata" array gives non-empty mobileno, comname and
 * compct is written to "login_credentials" with a "signin" marker before Home starts. All requests
 * share one queue.
 */
package com.example.pallab.posmachine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pallab.example.app.abl.R;

public class Signin extends AppCompatActivity {
    EditText etMobile,etPass;
    Button btnSignin;
    /**
     * mobileno and password are captured on each tap and read later by getParams when Volley
     * builds the body. apiomobile stays "" until getMobileNumber's response arrives.
     */
    String mobileno = "",password = "",comname = "",mobile = "",pct = "",regflag = "",apiomobile = "";
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor editor;
    ProgressBar simpleProgressBar;
    ImageView phone_call;
    ProgressDialog mProgressDialog;
    RelativeLayout rl_confirmbtn;
    /** The screen's one request queue, stopped in onDestroy. */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        initToolBar();
        // Created before getMobileNumber is called below, because that method adds to this queue.
        requestQueue = Volley.newRequestQueue(this);

        // This local hides the sharedPrefs field, which is only assigned in sendMobileNo.
        SharedPreferences sharedPrefs = getSharedPreferences("login_credentials", MODE_PRIVATE);
        etMobile = findViewById(R.id.etMobile);
        etPass = findViewById(R.id.etPass);
        btnSignin = findViewById(R.id.btnSignin);
        simpleProgressBar = findViewById(R.id.simpleProgressBar);
        phone_call = findViewById(R.id.phone_call);
        rl_confirmbtn = findViewById(R.id.rl_confirmbtn);

        if (isConnected()){
            getMobileNumber();
        }else {
            Toast.makeText(this, "Connection Failed!!\nCheck Internet Connection!", Toast.LENGTH_SHORT).show();
        }

        if (getIntent().getExtras() != null){
            // getStringExtra returns null when extras exist but lack this key.
            regflag = getIntent().getStringExtra("signinflag");
        }
        // contains checks only that the key exists, whatever value it holds.
        if (sharedPrefs.contains("registrations")){
            rl_confirmbtn.setVisibility(View.VISIBLE);
        }


        btnSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileno = etMobile.getText().toString();
                password = etPass.getText().toString();

                // matches needs the whole string to fit, so only 11 digits starting with "01"
                // pass. "01712345678" passes, while "0171234567" (10 digits) and "+8801712345678"
                // fail. An empty password also ends in the "Invalid Mobile Number!!" toast.
                if (!TextUtils.isEmpty(mobileno)  && mobileno.matches("01[0-9]{9}") && !TextUtils.isEmpty(password)){

                    if (isConnected()){
                        sendMobileNo();
                    }
                    else {
                        Toast.makeText(Signin.this, "Please Check Internet Connectivity!!", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(Signin.this, "Invalid Mobile Number!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        phone_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // If the number has not arrived yet, this dials "tel:" with no number.
                callIntent.setData(Uri.parse("tel:"+apiomobile));
                startActivity(callIntent);
            }
        });
    }

    /**
     * Posts the fixed parameter getmob=mobilen and takes the whole response body, unparsed, as the
     * number to dial.
     */
    private void getMobileNumber() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticAccess.GET_MOBILE_NUMBER_URL,
                response -> {
                    mProgressDialog.dismiss();
                    apiomobile = response;
                }, error -> {
            mProgressDialog.dismiss();
            Toast.makeText(this, "CONNECTION ERROR "+error, Toast.LENGTH_SHORT).show();
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("getmob", "mobilen");
                return params;
            }
        };

        requestQueue.add(stringRequest);

        // Assigned after queuing; the listeners run on the main thread only after this method
        // returns, so dismiss finds the dialog set.
        mProgressDialog = new ProgressDialog(Signin.this);
        mProgressDialog.setTitle("ABL Express");
        mProgressDialog.setMessage("Initializing....");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.show();
    }


    private void sendMobileNo() {
        simpleProgressBar.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticAccess.GET_SIGN_IN_DATA_URL,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("signindata");
                        // mobile, comname and pct are fields, cleared here so that values from an
                        // earlier response cannot complete a later one that lacks them.
                        mobile = comname = pct = "";
                        // With several records, the last one's values win. If a record lacks a
                        // key, the fields read before the failure keep this record's values and
                        // the rest keep the previous record's.
                        for (int i=0; i<jsonArray.length(); i++){
                            JSONObject object = jsonArray.getJSONObject(i);
                            try {
                                mobile = object.getString("mobileno");
                                comname = object.getString("comname");
                                pct = object.getString("compct");
                            }catch (Exception e){
                                e.printStackTrace();
                                Toast.makeText(Signin.this, ""+e, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // All three values must be non-empty before anything is saved. An empty
                        // "signindata" array leaves them "" and ends in the "Error!!" toast.
                        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(comname) && !TextUtils.isEmpty(pct)){
                            sharedPrefs = getSharedPreferences("login_credentials", MODE_PRIVATE);
                            editor = sharedPrefs.edit();
                            editor.putString("username",mobile);
                            editor.putString("vendorName",comname);
                            editor.putString("compct",pct);
                            editor.putString("signin","signin");
                            editor.apply();
                            // This activity is not finished here, so pressing back from Home
                            // returns to the sign-in form.
                            Intent intent = new Intent(this, Home.class);
                            startActivity(intent);
                        }
                        else {
                            Toast.makeText(this, "Error!!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, ""+e, Toast.LENGTH_SHORT).show();
                    }
                    // Reached after success, after a missing-field error and after a JSON parse
                    // failure, so the progress bar is hidden in each case.
                    simpleProgressBar.setVisibility(View.GONE);
                }, error -> {
            simpleProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, "CONNECTION ERROR "+error, Toast.LENGTH_SHORT).show();
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("mobile",mobileno);
                params.put("password",password);
                return params;
            }
        };

        requestQueue.add(stringRequest);
        simpleProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads, so requests still waiting in the queue are not
        // processed after the screen is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }

    private boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    private void initToolBar() {
        Toolbar toolbar =  findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.ibtnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishTheActivity();
            }
        });
    }

    private void finishTheActivity() {
        finish();
    }
}
