/*
 * Lets a user enter a license number, fetch the terminal credentials tied to it from the server,
 * save them in the "login_credentials" preferences and show them back in the form. Tapping the
 * save button reads the typed license, URL-encodes it into a GET query and runs a background task
 * that downloads and parses the JSON. Every record in the "userlic" array writes the same
 * preference keys, so the last record wins. The click handler, the task and etSetText share the
 * fields checkData, prfs and mProgressDialog: the task sets checkData, and etSetText refills the
 * fields only when it is non-empty. getMessages posts the license to GET_LICENCE_URL and stores
 * the same keys from a "message" array, reading "bizid" where the task reads "zid".
 */
package com.example.pallab.posmachine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ShopLoginCredentialsNew extends AppCompatActivity {


    /**
     * Written by doInBackground on the worker thread; jsonobject first holds the whole response,
     * then each array element in turn.
     */
    JSONObject jsonobject;
    JSONArray jsonarray;
    EditText etLicId,etBizId,etTerminal,etUserName;
    Button btnLoginSave;
    ProgressDialog mProgressDialog;
    SharedPreferences prfs,sharedPrefs;
    SharedPreferences.Editor editor;
    /**
     * Username of the last record parsed. It is reset to empty at the start of each download, so
     * etSetText can tell whether that run stored anything.
     */
    String checkData = "";
    public static final String imei = "";
    /**
     * The license text as it was when the button was tapped; getMessages sends this value as its
     * "license" POST parameter.
     */
    String lic = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_login_credentials_new);
        initToolBar();
        init();
        btnLoginSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured before the connectivity check, so lic holds the typed text even when no
                // request is sent.
                lic = etLicId.getText().toString();
                if (isConnected()){
                    // Uri.encode escapes characters that would break the query string, for example
                    // "AB 12&3" becomes "AB%2012%263".
                    String url = "https://backend.example/ablexpress/getlicenseN.php?license="+Uri.encode(lic)+"";

                    // A new task is created on each tap because an AsyncTask instance can execute
                    // only once. onPreExecute and onPostExecute run on the UI thread, and
                    // doInBackground runs off it.
                    new DownloadJSONLicense(url).execute();
                }else {
                    Toast.makeText(ShopLoginCredentialsNew.this, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getMessages() {
        // Volley builds the POST body from getParams and delivers both listeners on the main
        // thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticAccess.GET_LICENCE_URL,
                response -> {
                    mProgressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("message");
                        for (int i=0; i<jsonArray.length(); i++){
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Each array element overwrites the same keys, so with several records
                            // only the last one's values remain. Here the business id comes from
                            // "bizid", not "zid".
                            sharedPrefs = getSharedPreferences("login_credentials", MODE_PRIVATE);
                            editor = sharedPrefs.edit();
                            editor.putString("termenial",object.getString("xterminal"));
                            editor.putString("username",object.getString("xterminaluser"));
                            editor.putString("zid",object.getString("bizid"));
                            editor.putString("emino",object.getString("xemino"));
                            editor.putString("licenseno",object.getString("xlicnum"));
                            editor.putString("vendorName",object.getString("xorg"));
                            checkData = object.getString("xterminaluser");
                            editor.apply();
                            // etSetText reads through prfs, which opens the same
                            // "login_credentials" file. apply updates the in-memory copy at once,
                            // so the values stored just above are visible there.
                            etSetText();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, ""+e, Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            mProgressDialog.dismiss();
            Toast.makeText(this, "CONNECTION ERROR "+error, Toast.LENGTH_LONG).show();
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("license", lic);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

        // The dialog is assigned after the request is queued. The listeners are posted to the main
        // thread, which is still running this method, so they cannot run before mProgressDialog is
        // set.
        mProgressDialog = new ProgressDialog(ShopLoginCredentialsNew.this);
        mProgressDialog.setTitle("ABL Express");
        mProgressDialog.setMessage("Initializing....");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.show();
    }


    /**
     * Refills the four fields from saved preferences only when checkData is non-empty. If no
     * record was parsed, or the stored username was blank, the fields keep whatever the user
     * typed.
     */
    private void etSetText() {

        if (!TextUtils.isEmpty(checkData))
        {
            etLicId.setText(prfs.getString("licenseno",""));
            etTerminal.setText(prfs.getString("termenial",""));
            etUserName.setText(prfs.getString("username",""));
            etBizId.setText(prfs.getString("zid",""));
        }

    }



    /**
     * Must run after setContentView, because findViewById needs the inflated layout. Keys that
     * were never saved default to "", so the first launch shows empty fields.
     */
    private void init() {
        etLicId = findViewById(R.id.etLicId);
        etBizId = findViewById(R.id.etBizId);
        etTerminal = findViewById(R.id.etTerminal);
        etUserName = findViewById(R.id.etUserName);

        btnLoginSave = findViewById(R.id.btnLoginSave);

        prfs = getSharedPreferences("login_credentials", MODE_PRIVATE);
        SharedPreferences baseUrlPrfs = getSharedPreferences("BASE_URL_DATA",MODE_PRIVATE);

        etLicId.setText(prfs.getString("licenseno",""));
        etTerminal.setText(prfs.getString("termenial",""));
        etUserName.setText(prfs.getString("username",""));
        etBizId.setText(prfs.getString("zid",""));
        baseUrlPrfs.getString("BASE_URL","");
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        View ibtnBack = findViewById(R.id.ibtnBack);
        ibtnBack.setOnClickListener(view -> finishTheActivity());
    }

    private void finishTheActivity() {
        finish();
    }

    /**
     * Runs the license download; the url is fixed at construction.
     */
    private class DownloadJSONLicense extends AsyncTask<Void,String,String> {

        private String url;

        public DownloadJSONLicense(String url) {
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(ShopLoginCredentialsNew.this);
            mProgressDialog.setTitle("ABL EXPRESS");
            mProgressDialog.setMessage("Registering License Info...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Clearing checkData here means a failed run cannot reuse the username from an earlier
            // success.
            checkData = "";
            jsonobject = JSONGetData.getJSONFromUrl(url);
            // Default result, returned when the response is null, when "userlic" is missing (the
            // JSONException is caught below) or when the array is empty.
            String data = "No License Found!!!";
            if (jsonobject != null) {
                try {
                    jsonarray = jsonobject.getJSONArray("userlic");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        jsonobject = jsonarray.getJSONObject(i);
                        // If any getString fails, apply is never reached, so that record's puts
                        // are dropped. data becomes "Error!!!", but a later good record sets it
                        // back to "Success!!!". For records [good, bad] the result is "Error!!!",
                        // and for [bad, good] it is "Success!!!".
                        try {
                            sharedPrefs = getSharedPreferences("login_credentials", MODE_PRIVATE);
                            editor = sharedPrefs.edit();
                            editor.putString("termenial",jsonobject.getString("xterminal"));
                            editor.putString("username",jsonobject.getString("xterminaluser"));
                            editor.putString("zid",jsonobject.getString("zid"));
                            editor.putString("emino",jsonobject.getString("xemino"));
                            editor.putString("licenseno",jsonobject.getString("xlicnum"));
                            editor.putString("vendorName",jsonobject.getString("xorg"));
                            // Set only after all six keys were read, so checkData marks a fully
                            // stored record.
                            checkData = jsonobject.getString("xterminaluser");
                            editor.apply();
                            data = "Success!!!";
                        } catch (Exception e) {
                            e.printStackTrace();
                            data = "Error!!!";
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            data.equalsIgnoreCase("Success!!!");

            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            // Runs on the UI thread, so it can touch the EditTexts that the worker thread could
            // not.
            etSetText();
            mProgressDialog.dismiss();
            Toast.makeText(getBaseContext(), data, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isConnected(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
            return true;
        else
            return false;
    }
}
