/*
 * Activity for registering a sales terminal against a licence. On creation it fills its fields
 * from four SharedPreferences files and asks for the phone-state permission; once granted, the
 * device identifier goes into the static imei. Saving posts the licence number and that identifier
 * with Volley. Each returned entry is written to "login_credentials", reloaded into the fields and
 * confirmed with a dialog. The start and end time fields open a 24-hour picker that saves straight
 * to "DATE_TIME_DATA". mProgressDialog, sharedPrefs and editor are fields shared by the request
 * callbacks, the permission listener and the background task.
 */
package com.example.pallab.posmachine;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pallab.example.app.abl.R;

/**
 * Screen whose saved values live in SharedPreferences, so they outlast the activity and are
 * reloaded on each onCreate.
 */
public class ShopLoginCredentials extends AppCompatActivity {
    EditText terminal, username, pass, zid, licid, etBaseUrl,
            etLocationInterval, etStartTime, etEndTime;
    Button savecredentials, downshop, downprod;
    SharedPreferences prfs;
    String showtrm, showuser, showzid, uname, pas, bizid;
    /**
     * Holds the "xterminaluser" value of the latest response entry; etSetText reloads the fields
     * only while it is non-empty.
     */
    String checkData = "";

    /**
     * Shared by getMessages and DownloadJSONLicense: each creates a new dialog and its own
     * callbacks dismiss it.
     */
    ProgressDialog mProgressDialog;
    JSONObject jsonobject;
    JSONArray jsonarray;
    String trm;
    /**
     * Reused by every writer of "login_credentials"; each writer takes a fresh editor before
     * putting values.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedPrefs;
    /**
     * lic is read from the licence field on each save click; getParams reads it later, when Volley
     * builds the request body.
     */
    String lic = "", phone;
    boolean isPermissionGranted = false;
    /** The screen's one request queue, stopped in onDestroy. */
    RequestQueue requestQueue;

    /**
     * Starting the permission check here makes the phone-state prompt appear as soon as the screen
     * is created.
     */
    private void initToolBar() {
        Toolbar mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        findViewById(R.id.ibtnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTheActivity();
            }
        });

        checkPermission();
    }

    private void finishTheActivity() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_login_credentials);

        initToolBar();
        requestQueue = Volley.newRequestQueue(this);

        terminal = findViewById(R.id.etTerminal);
        username = findViewById(R.id.etUserName);
        pass = findViewById(R.id.etPassword);
        zid = findViewById(R.id.etBizId);
        licid = findViewById(R.id.etLicId);
        etBaseUrl = findViewById(R.id.etBaseUrl);
        etLocationInterval = findViewById(R.id.etLocationInterval);
        etStartTime = findViewById(R.id.etStartTime);
        etEndTime = findViewById(R.id.etEndTime);

        savecredentials = findViewById(R.id.btnLoginSave);
        downshop = findViewById(R.id.bTotShopdwnld);
        downprod = findViewById(R.id.bTotProductdwnld);

        // Defaults when nothing is stored: empty text for credentials and URL, interval 10, start
        // "10:00", end "17:00".
        prfs = getSharedPreferences("login_credentials", MODE_PRIVATE);
        SharedPreferences baseUrlSP = getSharedPreferences("BASE_URL_DATA", MODE_PRIVATE);
        SharedPreferences locationIntSP = getSharedPreferences("LOC_INTERVAL_DATA", MODE_PRIVATE);
        SharedPreferences startEndTimeSP = getSharedPreferences("DATE_TIME_DATA", MODE_PRIVATE);

        licid.setText(prfs.getString("licenseno", ""));
        terminal.setText(prfs.getString("termenial", ""));
        username.setText(prfs.getString("username", ""));
        zid.setText(prfs.getString("zid", ""));
        etBaseUrl.setText(baseUrlSP.getString("BASE_URL", ""));
        // The interval is stored as an int, so it is converted to text for display.
        int loc_int_time = locationIntSP.getInt("LOC_INTERVAL", 10);
        etLocationInterval.setText(String.valueOf(loc_int_time));
        etStartTime.setText(startEndTimeSP.getString("start_time", "10:00"));
        etEndTime.setText(startEndTimeSP.getString("end_time", "17:00"));

        savecredentials.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lic = licid.getText().toString();
                // Connectivity is checked first, so an offline press shows the network toast even
                // when the licence field is empty.
                if (isConnected()) {
                    lic = licid.getText().toString();
                    if (!TextUtils.isEmpty(lic))
                        getMessages();
                    else Toast.makeText(ShopLoginCredentials.this, "Please Enter License!!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ShopLoginCredentials.this, "No Internet Connection!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        downshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences local = getSharedPreferences("login_credentials", MODE_PRIVATE);
                local.getString("username", "");
            }
        });
        downprod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Flag 1 makes the picker save under "start_time"; the end field passes 2, which saves
        // under "end_time".
        etStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(etStartTime, 1);
            }
        });

        etEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(etEndTime, 2);
            }
        });
    }

    /**
     * Runs after each response entry is applied. A field set by that entry shows the newly stored
     * value. With several entries, one success dialog opens per entry.
     */
    private void etSetText() {
        if (!TextUtils.isEmpty(checkData)) {
            licid.setText(prfs.getString("licenseno", ""));
            terminal.setText(prfs.getString("termenial", ""));
            username.setText(prfs.getString("username", ""));
            zid.setText(prfs.getString("zid", ""));

            successDialogBox();
        }
    }

    /**
     * Sends a form POST with "license" and "emi" and expects JSON of the form {"message":[{...}]}.
     * Each entry's fields are copied into "login_credentials" under the app's own keys. Both the
     * success and error callbacks dismiss the progress dialog.
     */
    public void getMessages() {
        StringRequest strreq = new StringRequest(Request.Method.POST,
                "https://license.example/pos/getlicenseN.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        mProgressDialog.dismiss();
                        try {

                            // A body that is not JSON, or has no "message" array, throws
                            // JSONException; the catch below shows it as a toast.
                            JSONObject person = new JSONObject(response);
                            JSONArray persons = person.getJSONArray("message");


                            for (int i = 0; i < persons.length(); i++) {

                                // Every element writes the same keys, so with several entries the
                                // last one wins. An empty "message" array writes nothing.
                                JSONObject per = persons.getJSONObject(i);

                                // If any getString call below throws, apply is skipped for that
                                // entry, so none of its keys are saved. Entries before it stay
                                // applied.
                                sharedPrefs = getSharedPreferences("login_credentials", MODE_PRIVATE);
                                editor = sharedPrefs.edit();
                                editor.putString("termenial", per.getString("xterminal"));
                                editor.putString("username", per.getString("xterminaluser"));
                                editor.putString("zid", per.getString("bizid"));
                                editor.putString("emino", per.getString("xemino"));
                                editor.putString("licenseno", per.getString("xlicnum"));
                                editor.putString("vendorName", per.getString("xorg"));

                                checkData = per.getString("xterminaluser");
                                // apply updates the in-memory preferences at once, so etSetText
                                // can read the new values on the next line.
                                editor.apply();
                                etSetText();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ShopLoginCredentials.this, "" + e, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mProgressDialog.dismiss();

                        // Network failures and error status codes arrive here, and the VolleyError
                        // text is shown to the user.
                        Toast.makeText(ShopLoginCredentials.this, "CONNECTION ERROR: " + error, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable throws NullPointerException on null values, so lic and imei must be
                // non-null when the request is built.
                Map<String, String> params = new Hashtable<String, String>();

                params.put("license", lic);
                // imei is the static field filled by the permission listener; until a grant it
                // keeps its initial value.
                params.put("emi", imei);

                return params;
            }
        };

        // Volley delivers callbacks on the main thread, and this method also runs there, so the
        // dialog exists before any callback can dismiss it.
        requestQueue.add(strreq);
        mProgressDialog = new ProgressDialog(ShopLoginCredentials.this);
        mProgressDialog.setTitle("ABL Terminal");
        mProgressDialog.setMessage("Initializing....");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.show();
    }


    /**
     * Opens a 24-hour picker preset to the current time. The chosen time is zero-padded to HH:mm,
     * so 9 and 5 become "09:05". It is written to the field and saved with a synchronous commit.
     * Any flag other than 1 saves as end_time.
     */
    void showTimePicker(final EditText timeEdtext, final int flag) {

        int hour, minute;
        final Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                String hour = (hourOfDay < 10) ? "0" + String.valueOf(hourOfDay) : String.valueOf(hourOfDay);
                String minute = (minuteOfHour < 10) ? "0" + String.valueOf(minuteOfHour) : String.valueOf(minuteOfHour);
                String selectedTime = hour + ":" + minute;
                timeEdtext.setText(selectedTime);

                SharedPreferences startEndTimeSP = getSharedPreferences("DATE_TIME_DATA", MODE_PRIVATE);
                SharedPreferences.Editor ed = startEndTimeSP.edit();
                if (flag == 1) {
                    ed.putString("start_time", timeEdtext.getText().toString());
                    ed.commit();
                } else {
                    ed.putString("end_time", timeEdtext.getText().toString());
                    ed.commit();
                }
            }
        }, hour, minute, true);// 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Fetches JSON from the given URL on a background thread and copies each "userlic" entry into
     * "login_credentials". This uses the same keys as getMessages, except that zid comes from
     * "zid" and vendorName is not written. The result text is shown as a toast.
     */
    private class DownloadJSONLicense extends AsyncTask<Void, String, String> {
        private String url;

        public DownloadJSONLicense(String url) {
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(ShopLoginCredentials.this);
            mProgressDialog.setTitle("ABL EXPRESS");
            mProgressDialog.setMessage("Registering License Info...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs off the main thread yet assigns the activity's jsonobject, jsonarray,
            // sharedPrefs and editor fields.
            jsonobject = JSONGetData.getJSONFromUrl(url);
            // Stays "No License Found!!!" when the fetch returns null, the array is empty, or
            // "userlic" is missing.
            String resultstr = "No License Found!!!";
            if (jsonobject != null) {
                try {
                    // Locate the array name in JSON
                    jsonarray = jsonobject.getJSONArray("userlic");
                    // The result reflects only the last entry. For example, if entry 0 saves and
                    // entry 1 lacks "zid", the result is "Error!!!" while entry 0's values remain
                    // saved.
                    for (int i = 0; i < jsonarray.length(); i++) {
                        jsonobject = jsonarray.getJSONObject(i);
                        try {
                            sharedPrefs = getSharedPreferences("login_credentials", MODE_PRIVATE);
                            editor = sharedPrefs.edit();
                            editor.putString("termenial", jsonobject.getString("xterminal"));
                            editor.putString("username", jsonobject.getString("xterminaluser"));
                            editor.putString("zid", jsonobject.getString("zid"));
                            editor.putString("emino", jsonobject.getString("xemino"));
                            editor.putString("licenseno", jsonobject.getString("xlicnum"));
                            editor.apply();
                            resultstr = "Success!!!";
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultstr = "Error!!!";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            resultstr.equalsIgnoreCase("Success!!!");
            return resultstr;
        }

        @Override
        protected void onPostExecute(String result) {
            mProgressDialog.dismiss();
            Toast.makeText(getBaseContext(), result, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts Volley's dispatcher threads before the activity is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * True only when an active network exists and reports itself connected; otherwise false,
     * including when there is no active network.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else
            return false;
    }

    /**
     * Requests READ_PHONE_STATE through TedPermission. A grant stores the device identifier under
     * "imeino" and in the static imei, and keeps the line number in phone. A denial calls this
     * method again, so the prompt repeats until the permission is granted.
     */
    @SuppressLint("HardwareIds")
    void checkPermission() {
        PermissionListener permissionlistener = new PermissionListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onPermissionGranted() {
                isPermissionGranted = true;
                TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    sharedPrefs = getSharedPreferences("login_credentials", MODE_PRIVATE);
                    editor = sharedPrefs.edit();

                    // getImei exists from API 26 (O); older releases use getDeviceId.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        editor.putString("imeino", tm.getImei());
                        editor.apply();
                        imei = tm.getImei();
                    } else {
                        editor.putString("imeino", tm.getDeviceId());
                        editor.apply();
                        imei = tm.getDeviceId();
                    }

                    // With no identifier available, a random UUID is used. A new one is generated
                    // on every grant, so the stored value changes each time.
                    if (TextUtils.isEmpty(imei) || imei == null) {
                        imei = UUID.randomUUID().toString();
                        editor.putString("imeino", imei);
                        editor.apply();
                    }

                    phone = tm.getLine1Number();
                }
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                isPermissionGranted = false;

                checkPermission();
            }

        };

        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setRationaleMessage("We need some hardware permission to make the app functional")
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(android.Manifest.permission.READ_PHONE_STATE)

                .check();
    }

    /**
     * Inflates the success layout with the content view as parent only for layout parameters, not
     * attaching it, then shows it in an AlertDialog. Tapping the inner RelativeLayout dismisses
     * it.
     */
    private void successDialogBox() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialogbox_success, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        RelativeLayout relativeLayout = dialogView.findViewById(R.id.tvRelative);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Static, so the value is shared by all instances and persists across activity recreation
     * while the process lives.
     */
    public static String imei = "";
}
