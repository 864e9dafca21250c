/*
 * Runs a shop registration screen: it gathers text fields, four spinner choices, up to seven
 * cropped photos and a terms checkbox, then posts them as one form to a server. onCreate calls
 * init and requests shop categories, then spinnerDataMethod builds the district and ODC district
 * lists and the built-in district/upazilla table. A district choice rebuilds the thana list
 * locally from that table, while an ODC district choice asks the server for ODC numbers. Each
 * photo button stores a slot number in indicator before opening the cropper, and onActivityResult
 * decodes and scales the result into that slot's static bitmap. btnNext validates the form;
 * SendToServer compresses and Base64-encodes five photos, posts them, and on a Success reply saves
 * login details and opens Signin. All requests share one RequestQueue and one mProgressDialog
 * field.
 */
package com.example.pallab.posmachine;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pallab.example.app.abl.R;

/**
 * Implementing View.OnClickListener lets one onClick, switching on the view id, serve every button
 * and text link registered in onCreate.
 */
public class Registration extends AppCompatActivity implements View.OnClickListener {

    BottomNavigationView bottomNavigationView;
    /**
     * Preview views for the seven photo slots; btnNext tests five of them for a drawable to decide
     * whether a photo was picked.
     */
    ImageView imgNidF, imgNidB, imgTradeF, imgTradeB, imgTin, imgShopSign, imgOwnerPhoto;
    Button btnNidF, btnNidB, btnTradeF, btnTradeB, btnTin, btnShopSign, btnOwnerPhoto, btnNext;
    /**
     * Terms checkbox; btnNext refuses to send while it is unchecked.
     */
    CheckBox checkB;
    TextView txt_signup, txt_show;
    EditText etComName, etOwnersName, etShopAddress, etMobile, etPostalCode, etRefRin, etAsoRin, etComPct;
    RelativeLayout trmLayout;

    /**
     * Decoded, scaled photos, one per slot, written by onActivityResult and read by SendToServer.
     * Being static they belong to the class rather than this screen instance, so a value stays
     * until a later crop result replaces it, and a slot never filled stays null.
     */
    public static Bitmap bNidF, bNidB, bTradeF, bTradeB, bTin, bSignBoard, bOwnerPhoto;
    /**
     * URI of the latest cropped file for each slot, taken from the cropper's result and shown in
     * the matching preview.
     */
    Uri nidFuri, nidBuri, tradeFuri, tradeBuri, tinuri, signBoarduri, ownerPhotouri;
    /**
     * Slot for the next cropper result: onClick sets 1 for btnNidF, 2 btnNidB, 3 btnTradeF, 4
     * btnTradeB, 5 btnTin, 6 btnShopSign, 7 btnOwnerPhoto, and onActivityResult reads it when the
     * result comes back.
     */
    public static int indicator;

    Intent CropIntent;
    Intent GalIntent;
    Intent CamIntent;
    File file;
    Uri uri;
    int RC;

    public static int flag = 0;
    /**
     * Form values copied on each btnNext press; getParams in SendToServer reads these fields
     * later, when Volley sends, so they hold the values from the last press.
     */
    String comName = "", ownerName = "", shopAdd = "", mobileNo = "", postalCode = "", refRin = "", asoRin = "",
            shopType = "", comPct = "", district = "", thana = "", odcnumber = "";

    //Online Server Variables
    String ConvertImageNidF, ConvertImageNidB, ConvertImageTradeF, ConvertImageTradeB, ConvertImageTin,
            ConvertImageSignBoard, ConvertOwnersImage;
    /**
     * JPEG bytes of the latest compression of each photo, kept only until they are Base64-encoded.
     */
    byte[] byteArray1, byteArray2, byteArray3, byteArray4, byteArray5, byteArray6, byteArray7;
    /**
     * Created once in init and reused on every send; SendToServer resets each stream before
     * compressing into it, so bytes from an earlier attempt are not prepended.
     */
    ByteArrayOutputStream byteArrayOutputStream1, byteArrayOutputStream2, byteArrayOutputStream3, byteArrayOutputStream4,
            byteArrayOutputStream5, byteArrayOutputStream6, byteArrayOutputStream7;

    /**
     * The district spinner drives the thana spinner locally; the ODC district spinner drives the
     * ODC number spinner through a server request.
     */
    Spinner spinnerDistrict, spinnerThana, spinnerShopCat, spinnerOdcDist, spinnerOdcNo;
    /**
     * Obtained only after a successful registration reply, to store the login details.
     */
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor editor;
    /**
     * Backing lists for the spinners; each ArrayAdapter works on the list it is given, so the code
     * clears and refills these lists and then binds a new adapter over them.
     */
    ArrayList<String> dataDistrict, dataThana, dataShopcat, dataOdcdist, dataOdcno;
    /**
     * Shop category rows split from the server reply; element 0 serves as the grey, disabled hint
     * row.
     */
    String[] shopcatdt;
    /**
     * Text of the district row last selected, written by the district listener and matched against
     * distthana by spinThanaAdapter.
     */
    String spinSelectedDt = "";
    BufferedReader bufferedReader;
    BufferedWriter bufferedWriter;
    OutputStream outputStream;
    StringBuilder stringBuilder;

    URL url;
    /**
     * One field for every request: each request method queues its request, then makes a new dialog
     * here, and the matching response or error dismisses whatever dialog the field holds at that
     * moment.
     */
    ProgressDialog mProgressDialog;
    /** The screen's one request queue, made in init and stopped in onDestroy. */
    RequestQueue requestQueue;

    JSONArray arrayThana;
    JSONObject jsonthana;
    /**
     * JSON array text of District/upazilla pairs, built in spinnerDataMethod and parsed again on
     * every district selection.
     */
    String distthana = "", distthanaN = "";


    private int GALLERY = 1, CAMERA = 2;

    //Initialize onCreateActivity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        // init must run first: it binds the views and creates the lists and the request queue that
        // every later step here uses, and spinnerDataMethod would throw on a null list otherwise.
        init();

        // Shop categories are fetched only when a network is active; otherwise the category
        // spinner gets no adapter and btnNext reads the shop type as empty.
        if(isConnected())
            getShopCategoryData();
        else
            Toast.makeText(this, "Connection Failed!!\nPlease Check your Internet Connection!!",
                    Toast.LENGTH_SHORT).show();

        // Runtime permissions exist from API 23; the request is asynchronous, so onCreate carries
        // on without waiting for the user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(PERMISSIONS, 2);
        }

        // Fills the district and ODC district lists and attaches adapters and listeners; when the
        // spinners first lay out, their listeners receive a callback for row 0, the hint.
        spinnerDataMethod();

        // Every view registered here is routed to onClick, which tells them apart by id.
        btnNidF.setOnClickListener(this);
        btnNidB.setOnClickListener(this);
        btnTradeF.setOnClickListener(this);
        btnTradeB.setOnClickListener(this);
        btnTin.setOnClickListener(this);
        btnShopSign.setOnClickListener(this);
        txt_signup.setOnClickListener(this);
        trmLayout.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        txt_show.setOnClickListener(this);
        btnOwnerPhoto.setOnClickListener(this);
    }

    /**
     * Posts an empty form to the shop category address from StaticAccess and fills the category
     * spinner from the plain-text reply, showing a progress dialog while waiting.
     */
    private void getShopCategoryData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticAccess.GET_SHOP_CATEGORY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissed before parsing, so a parse failure still closes the dialog.
                mProgressDialog.dismiss();

                try {
                    // A single '#' anywhere in the reply is the only test that it is a list. For a
                    // reply such as A#B#C, split gives three rows and A becomes the hint row;
                    // split also drops trailing empty pieces, so A#B# gives two rows.
                    Pattern regex = Pattern.compile("#");
                    Matcher matcher = regex.matcher(response);
                    boolean isVerified = matcher.find();

                    if (isVerified) {
                        shopcatdt = response.split("#");
                        shopCategoryAdapter();
                    } else {
                        // A reply with no '#' leaves the spinner without an adapter, so the shop
                        // type stays empty and btnNext will not send.
                        Toast.makeText(Registration.this, "Something Went Wrong!!", Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception ex){
                    // Any runtime failure while splitting or binding shows its text instead of
                    // crashing the screen.
                    Toast.makeText(Registration.this, ex.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Timeouts, lost connections and bad status codes all end here; the shared dialog
                // is closed and the Volley error text shown.
                mProgressDialog.dismiss();

                Toast.makeText(Registration.this, "CONNECTION ERROR " + error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No fields are sent; the request is a POST with an empty body.
                Map<String, String> params = new Hashtable<String, String>();
                return params;
            }
        };

        // Creating the dialog after queueing works because Volley delivers callbacks on the main
        // thread, which cannot run the listener until this method has returned and mProgressDialog
        // is set.
        requestQueue.add(stringRequest);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("Retail Portal");
        mProgressDialog.setMessage("Initializing....");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.show();
    }

    /**
     * Binds shopcatdt to the category spinner with row 0 drawn grey and made unselectable.
     */
    private void shopCategoryAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_xml_spinner_layout, shopcatdt) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Only the drop-down rows are recoloured; getView is not overridden, so the closed
                // spinner shows its text in the layout's own colour.
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                // Returning false keeps the hint row from being picked in the drop-down, though
                // the spinner still starts on it; btnNext treats position 0 as no choice.
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        // A non-empty adapter puts the spinner on row 0, the hint, so no category counts as chosen
        // until the user picks one.
        spinnerShopCat.setAdapter(adapter);
    }

    private void getThanaListNew(final String district) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://cloud.example/ecomapp/thana/getthanalist.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray arrayThana = object.getJSONArray("thanalist");
                    dataThana.add("Select Thana");
                    for (int i = 0; i < arrayThana.length(); i++) {

                        JSONObject jPost = arrayThana.getJSONObject(i);

                        try {
                            String thanaName = jPost.getString("xthana");
                            dataThana.add(thanaName);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(Registration.this, "" + e, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Registration.this, "" + e, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Registration.this, "CONNECTION ERROR " + error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("district", district.trim());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    private void odcSpinnerDataModel() {
        dataOdcdist.clear();

        String[] districts = {"Select ODC District", "Dhaka", "Faridpur", "Gazipur", "Gopalganj", "Jamalpur",
                "Kishoreganj", "Madaripur", "Manikganj", "Munshiganj", "Mymensingh", "Narayanganj",
                "Narshingdi", "Netrakona", "Rajbari", "Shariatpur", "Sherpur", "Tangail", "Bogra", "Chapinawabganj",
                "Joypurhat", "Naogaon", "Natore", "Pabna", "Rajshahi", "Sirajganj", "Dinajpur", "Gaibandha",
                "Kurigram", "Lalmonirhat", "Nilphamari", "Panchagarh", "Rangpur", "Thakurgaon", "Bandarban",
                "Brahmanbaria", "Chandpur", "Chittagong", "Comilla", "Cox’s Bazar", "Feni", "Khagrachari", "Lakshmipur",
                "Noakhali", "Rangamati", "Hobiganj", "Moulvibazar", "Sunamganj", "Sylhet", "Chuadanga", "Bagherhat",
                "Jessore", "Jinaidaha", "Khulna", "Kustia", "Magura", "Meherpur", "Narail", "Satkhira", "Barguna",
                "Barishal", "Bhola", "Jhalokathi", "Patuakhali", "Pirojpur"};
        dataOdcdist.addAll(Arrays.asList(districts));
    }

    /**
     * Builds the district and ODC district lists and the district/upazilla table, then attaches
     * both spinners through districtSpinnerAdapter.
     */
    private void spinnerDataMethod() {
        // Clearing first means a repeat call rebuilds the district list instead of doubling it.
        dataDistrict.clear();

        // These names must match the District values in distthana, ignoring case, or
        // spinThanaAdapter finds no thanas. Cox's Bazar matches COX'S BAZAR only because both use
        // the straight apostrophe. A name with no row in distthana would get a thana list holding
        // only the hint.
        String[] districts = {"Select District", "Bagerhat", "Bandarban", "Barguna", "Barishal", "Bhola", "Bogura",
                "Brahmanbaria", "Chandpur", "Chattogram", "Chuadanga", "Chapainawabganj", "Cumilla", "Cox's Bazar",
                "Dhaka", "Dinajpur", "Faridpur", "Feni", "Gaibandha", "Gazipur", "Gopalganj", "Habiganj",
                "Joypurhat", "Jamalpur", "Jashore", "Jhalakathi", "Jhenaidah", "Khagrachari", "Khulna",
                "Kishoreganj", "Kurigram", "Kushtia", "Laxmipur", "Lalmonirhat", "Madaripur", "Magura", "Manikganj",
                "Meherpur", "Moulvibazar", "Munshiganj", "Mymensingh", "Naogaon", "Narail", "Narayanganj", "Narsingdi",
                "Natore", "Netrokona", "Nilphamari", "Noakhali", "Pabna", "Panchagarh",
                "Patuakhali", "Pirojpur", "Rajbari", "Rajshahi", "Rangamati", "Rangpur", "Satkhira",
                "Shariatpur", "Sherpur", "Sirajganj", "Sunamganj", "Sylhet", "Tangail", "Thakurgaon"};

        // These names go only to the ODC number request and are never compared with distthana, so
        // their spellings need not follow districts: Bogra, Chittagong, and Cox’s Bazar with a curly
        // apostrophe. Position 0 must stay equal, ignoring case, to the hint text tested in the
        // ODC listener.
        String[] odcDist = {"Select ODC District", "Bagherhat", "Bandarban", "Barguna", "Barishal", "Bhola", "Bogra",
                "Brahmanbaria", "Chandpur", "Chapinawabganj", "Chittagong", "Chuadanga", "Comilla", "Cox’s Bazar",
                "Dhaka", "Dinajpur", "Faridpur", "Feni", "Gaibandha", "Gazipur", "Gopalganj", "Hobiganj",
                "Jamalpur", "Jessore", "Jhalokathi", "Jinaidaha", "Joypurhat", "Khagrachari", "Khulna",
                "Kishoreganj", "Kurigram", "Kustia", "Lakshmipur", "Lalmonirhat", "Madaripur", "Magura",
                "Manikganj", "Meherpur", "Moulvibazar", "Munshiganj", "Mymensingh", "Naogaon", "Narail",
                "Narayanganj", "Narshingdi", "Natore", "Netrakona", "Nilphamari", "Noakhali", "Pabna", "Panchagarh",
                "Patuakhali", "Pirojpur", "Rajbari", "Rajshahi", "Rangamati", "Rangpur", "Satkhira", "Shariatpur",
                "Sherpur", "Sirajganj", "Sunamganj", "Sylhet", "Tangail", "Thakurgaon"};

        // addAll copies the elements out of the Arrays.asList view, so the lists can be cleared
        // later without touching the arrays.
        dataDistrict.addAll(Arrays.asList(districts));
        dataOdcdist.addAll(Arrays.asList(odcDist));

        // Every row has exactly the keys District and upazilla, which spinThanaAdapter reads by
        // name; rows for one district sit together, names are upper case, and the same upazilla
        // name can occur under several districts (KALIGANJ appears under GAZIPUR, JHENAIDAH and
        // LALMONIRHAT), so only the district paired with it tells them apart.
        distthana =
                "[" +
                        "{\"District\":\"BAGERHAT\", \"upazilla\":\"MOLLAHAT\"}," +
                        "{\"District\":\"BAGERHAT\", \"upazilla\":\"RAMPAL\"}," +
                        "{\"District\":\"BAGERHAT\", \"upazilla\":\"MONGLA\"}," +
                        "{\"District\":\"BAGERHAT\", \"upazilla\":\"MORALGANJ\"}," +
                        "{\"District\":\"BAGERHAT\", \"upazilla\":\"FAKIRHAT\"}," +
                        "{\"District\":\"BAGERHAT\", \"upazilla\":\"KACHUA\"}," +
                        "{\"District\":\"BAGERHAT\", \"upazilla\":\"CHITALMARI\"}," +
                        "{\"District\":\"BAGERHAT\", \"upazilla\":\"BAGERHAT SADAR\"}," +
                        "{\"District\":\"BAGERHAT\", \"upazilla\":\"SARANKHOLA\"}," +
                        "{\"District\":\"BANDARBAN\", \"upazilla\":\"ALIKADAM\"}," +
                        "{\"District\":\"BANDARBAN\", \"upazilla\":\"RUMA\"}," +
                        "{\"District\":\"BANDARBAN\", \"upazilla\":\"BANDARBAN SADAR\"}," +
                        "{\"District\":\"BANDARBAN\", \"upazilla\":\"THANCHI\"}," +
                        "{\"District\":\"BANDARBAN\", \"upazilla\":\"ROWANGCHARI\"}," +
                        "{\"District\":\"BANDARBAN\", \"upazilla\":\"LAMA\"}," +
                        "{\"District\":\"BANDARBAN\", \"upazilla\":\"NAIKHONGCHHARI\"}," +
                        "{\"District\":\"BARGUNA\", \"upazilla\":\"PATHARGHATA\"}," +
                        "{\"District\":\"BARGUNA\", \"upazilla\":\"BARGUNA SADAR\"}," +
                        "{\"District\":\"BARGUNA\", \"upazilla\":\"BETAGI\"}," +
                        "{\"District\":\"BARGUNA\", \"upazilla\":\"AMTALI\"}," +
                        "{\"District\":\"BARISHAL\", \"upazilla\":\"GOURNADI\"}," +
                        "{\"District\":\"BARISHAL\", \"upazilla\":\"HIZLA\"}," +
                        "{\"District\":\"BARISHAL\", \"upazilla\":\"BARISHAL SADAR\"}," +
                        "{\"District\":\"BARISHAL\", \"upazilla\":\"MULADI\"}," +
                        "{\"District\":\"BARISHAL\", \"upazilla\":\"AGAILJHARA\"}," +
                        "{\"District\":\"BARISHAL\", \"upazilla\":\"BABUGANJ\"}," +
                        "{\"District\":\"BARISHAL\", \"upazilla\":\"WAZIRPUR\"}," +
                        "{\"District\":\"BARISHAL\", \"upazilla\":\"BANARIPARA\"}," +
                        "{\"District\":\"BARISHAL\", \"upazilla\":\"BAKERGANJ\"}," +
                        "{\"District\":\"BHOLA\", \"upazilla\":\"TAZUMUDDIN\"}," +
                        "{\"District\":\"BHOLA\", \"upazilla\":\"BORHANUDDIN\"}," +
                        "{\"District\":\"BHOLA\", \"upazilla\":\"MONPURA\"}," +
                        "{\"District\":\"BHOLA\", \"upazilla\":\"LALMOHAN\"}," +
                        "{\"District\":\"BHOLA\", \"upazilla\":\"DAULATKHAN\"}," +
                        "{\"District\":\"BHOLA\", \"upazilla\":\"CHARFESSON\"}," +
                        "{\"District\":\"BOGURA\", \"upazilla\":\"DHUNAT\"}," +
                        "{\"District\":\"BOGURA\", \"upazilla\":\"SHIBGANJ\"}," +
                        "{\"District\":\"BOGURA\", \"upazilla\":\"ADAMDIGHI\"}," +
                        "{\"District\":\"BOGURA\", \"upazilla\":\"NANDIGRAM\"}," +
                        "{\"District\":\"BOGURA\", \"upazilla\":\"SONATOLA\"}," +
                        "{\"District\":\"BOGURA\", \"upazilla\":\"SARIAKANDI\"}," +
                        "{\"District\":\"BOGURA\", \"upazilla\":\"SHAJAHANPUR\"}," +
                        "{\"District\":\"BOGURA\", \"upazilla\":\"BOGURA SADAR\"}," +
                        "{\"District\":\"BOGURA\", \"upazilla\":\"KAHALOO\"}," +
                        "{\"District\":\"BOGURA\", \"upazilla\":\"GABTALI\"}," +
                        "{\"District\":\"BOGURA\", \"upazilla\":\"SHERPUR\"}," +
                        "{\"District\":\"BOGURA\", \"upazilla\":\"DUPCHANCHIA\"}," +
                        "{\"District\":\"BRAHMANBARIA\", \"upazilla\":\"BRAHMANBARIA SADAR\"}," +
                        "{\"District\":\"BRAHMANBARIA\", \"upazilla\":\"ASHUGANJ\"}," +
                        "{\"District\":\"BRAHMANBARIA\", \"upazilla\":\"SARAIL\"}," +
                        "{\"District\":\"BRAHMANBARIA\", \"upazilla\":\"NABINAGAR\"}," +
                        "{\"District\":\"BRAHMANBARIA\", \"upazilla\":\"BANCHARAMPUR\"}," +
                        "{\"District\":\"BRAHMANBARIA\", \"upazilla\":\"BIJOYNAGAR\"}," +
                        "{\"District\":\"BRAHMANBARIA\", \"upazilla\":\"NASIRNAGAR\"}," +
                        "{\"District\":\"BRAHMANBARIA\", \"upazilla\":\"KASBA\"}," +
                        "{\"District\":\"CHANDPUR\", \"upazilla\":\"HAJIGANJ\"}," +
                        "{\"District\":\"CHANDPUR\", \"upazilla\":\"CHANDPUR SADAR\"}," +
                        "{\"District\":\"CHANDPUR\", \"upazilla\":\"HAIMCHAR\"}," +
                        "{\"District\":\"CHANDPUR\", \"upazilla\":\"FARIDGANJ\"}," +
                        "{\"District\":\"CHANDPUR\", \"upazilla\":\"MATLAB (NORTH)\"}," +
                        "{\"District\":\"CHANDPUR\", \"upazilla\":\"SHAHRASTI\"}," +
                        "{\"District\":\"CHAPAINAWABGANJ\", \"upazilla\":\"NACHOLE\"}," +
                        "{\"District\":\"CHAPAINAWABGANJ\", \"upazilla\":\"CHAPAINAWABGANJ SADAR\"}," +
                        "{\"District\":\"CHAPAINAWABGANJ\", \"upazilla\":\"BHOLAHAT\"}," +
                        "{\"District\":\"CHAPAINAWABGANJ\", \"upazilla\":\"DOGACHI\"}," +
                        "{\"District\":\"CHAPAINAWABGANJ\", \"upazilla\":\"GOMOSTAPUR\"}," +
                        "{\"District\":\"CHAPAINAWABGANJ\", \"upazilla\":\"SHIBGANJ\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"FATIKCHARI\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"RANGUNIA\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"SATKANIA\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"SITAKUNDA\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"MIRSHARAI\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"HATHAZARI\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"ANWARA\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"PATIYA\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"CHANDANAISH\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"RAWZAN\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"KARNAFULI\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"BOALKHALI\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"BANSHKHALI\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"AKBARSHAH\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"BAKOLIYA\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"BANDAR\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"BAYAZID\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"BHUJPUR\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"CHANDGAON\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"DOUBLE MOORING\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"EPZ Thana\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"HALISHAHAR\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"KARNAPHULI\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"KHULSHI\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"KOTWALI\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"PAHARTALI\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"PANCHLAISH\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"PATENGA\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"SHONDIP\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"JORARGONJ\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"LOHAGORA\"}," +
                        "{\"District\":\"CHATTOGRAM\", \"upazilla\":\"SHODORGHAT\"}," +
                        "{\"District\":\"CHUADANGA\", \"upazilla\":\"JIBANNAGAR\"}," +
                        "{\"District\":\"COX'S BAZAR\", \"upazilla\":\"KUTUBDIA\"}," +
                        "{\"District\":\"COX'S BAZAR\", \"upazilla\":\"PEKUA\"}," +
                        "{\"District\":\"COX'S BAZAR\", \"upazilla\":\"COX'S BAZAR SADAR\"}," +
                        "{\"District\":\"COX'S BAZAR\", \"upazilla\":\"UKHIA\"}," +
                        "{\"District\":\"COX'S BAZAR\", \"upazilla\":\"TEKNAF\"}," +
                        "{\"District\":\"COX'S BAZAR\", \"upazilla\":\"MAHESHKHALI\"}," +
                        "{\"District\":\"COX'S BAZAR\", \"upazilla\":\"RAMU\"}," +
                        "{\"District\":\"COX'S BAZAR\", \"upazilla\":\"CHAKARIA\"}," +
                        "{\"District\":\"CUMILLA\", \"upazilla\":\"MEGHNA\"}," +
                        "{\"District\":\"CUMILLA\", \"upazilla\":\"MONOHARGANJ\"}," +
                        "{\"District\":\"CUMILLA\", \"upazilla\":\"BURICHANG\"}," +
                        "{\"District\":\"CUMILLA\", \"upazilla\":\"MURADNAGAR\"}," +
                        "{\"District\":\"CUMILLA\", \"upazilla\":\"ADARSHA SADAR\"}," +
                        "{\"District\":\"CUMILLA\", \"upazilla\":\"DEBIDWAR\"}," +
                        "{\"District\":\"CUMILLA\", \"upazilla\":\"CUMILLA SADAR(SOUTH)\"}," +
                        "{\"District\":\"CUMILLA\", \"upazilla\":\"LAKSAM\"}," +
                        "{\"District\":\"CUMILLA\", \"upazilla\":\"NANGOLKOT\"}," +
                        "{\"District\":\"CUMILLA\", \"upazilla\":\"CHOUDDAGRAM\"}," +
                        "{\"District\":\"CUMILLA\", \"upazilla\":\"HOMNA\"}," +
                        "{\"District\":\"CUMILLA\", \"upazilla\":\"LALMAI\"}," +
                        "{\"District\":\"CUMILLA\", \"upazilla\":\"BRAHMANPARA\"}," +
                        "{\"District\":\"CUMILLA\", \"upazilla\":\"TITAS\"}," +
                        "{\"District\":\"CUMILLA\", \"upazilla\":\"DAUDKANDI\"}," +
                        "{\"District\":\"CUMILLA\", \"upazilla\":\"BARURA\"}," +
                        "{\"District\":\"CUMILLA\", \"upazilla\":\"CHANDINA\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"KERANIGANJ\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"DOHAR\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"NAWABGANJ\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"DHAMRAI\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"SAVAR\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"ADABOR\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"BADDA\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"BANDAR\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"BANGSHAL\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"BIMAN BANDAR\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"CANTONMENT\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"CHAWKBAZAR\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"DAKSHINKHAN\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"DARUS SALAM\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"DEMRA\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"DHANMONDI\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"GENDARIA\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"GULSHAN\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"HAZARIBAGH\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"JATRABARI\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"KADAMTALI\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"KAFRUL\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"KALABAGAN\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"KAMRANGIRCHAR\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"KHILGAON\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"KHILKHET\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"KOTWALI\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"LALBAGH\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"MIRPUR\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"MOHAMMADPUR\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"MOTIJHEEL\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"NEW MARKET\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"PALLABI\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"PALTAN\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"RAMNA\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"RAMPURA\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"SABUJBAGH\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"SHAH ALI\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"SHAHBAGH\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"SHER-E-BANGLA NAGAR\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"SHYAMPUR\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"SUTRAPUR\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"TEJGAON\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"TURAG\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"UTTARA\"}," +
                        "{\"District\":\"DHAKA\", \"upazilla\":\"UTTAR KHAN\"}," +
                        "{\"District\":\"DINAJPUR\", \"upazilla\":\"BIRGANJ\"}," +
                        "{\"District\":\"DINAJPUR\", \"upazilla\":\"DINAJPUR SADAR\"}," +
                        "{\"District\":\"DINAJPUR\", \"upazilla\":\"BOCHAGANJ\"}," +
                        "{\"District\":\"DINAJPUR\", \"upazilla\":\"BIRAMPUR\"}," +
                        "{\"District\":\"DINAJPUR\", \"upazilla\":\"KHANSAMA\"}," +
                        "{\"District\":\"DINAJPUR\", \"upazilla\":\"HAKIMPUR\"}," +
                        "{\"District\":\"DINAJPUR\", \"upazilla\":\"GHORAGHAT\"}," +
                        "{\"District\":\"DINAJPUR\", \"upazilla\":\"CHIRIRBANDAR\"}," +
                        "{\"District\":\"DINAJPUR\", \"upazilla\":\"PARBATIPUR\"}," +
                        "{\"District\":\"DINAJPUR\", \"upazilla\":\"KAHAROLE\"}," +
                        "{\"District\":\"DINAJPUR\", \"upazilla\":\"NAWABGANJ\"}," +
                        "{\"District\":\"DINAJPUR\", \"upazilla\":\"FULBARI\"}," +
                        "{\"District\":\"FARIDPUR\", \"upazilla\":\"CHAR BHADRASAN\"}," +
                        "{\"District\":\"FARIDPUR\", \"upazilla\":\"SALTHA\"}," +
                        "{\"District\":\"FARIDPUR\", \"upazilla\":\"BHANGA\"}," +
                        "{\"District\":\"FARIDPUR\", \"upazilla\":\"FARIDPUR SADAR\"}," +
                        "{\"District\":\"FARIDPUR\", \"upazilla\":\"BOALMARI\"}," +
                        "{\"District\":\"FARIDPUR\", \"upazilla\":\"MADHUKHALI\"}," +
                        "{\"District\":\"FARIDPUR\", \"upazilla\":\"NAGARKANDA\"}," +
                        "{\"District\":\"FARIDPUR\", \"upazilla\":\"SADARPUR\"}," +
                        "{\"District\":\"FENI\", \"upazilla\":\"CHAGALNAIYA\"}," +
                        "{\"District\":\"FENI\", \"upazilla\":\"FULGAZI\"}," +
                        "{\"District\":\"FENI\", \"upazilla\":\"FENI SADAR\"}," +
                        "{\"District\":\"FENI\", \"upazilla\":\"SHONAGAZI\"}," +
                        "{\"District\":\"FENI\", \"upazilla\":\"PORSHURAM\"}," +
                        "{\"District\":\"FENI\", \"upazilla\":\"DAGONBHUIYAN\"}," +
                        "{\"District\":\"GAIBANDHA\", \"upazilla\":\"SUNDARGANJ\"}," +
                        "{\"District\":\"GAIBANDHA\", \"upazilla\":\"PALASHBARI\"}," +
                        "{\"District\":\"GAIBANDHA\", \"upazilla\":\"GOBINDAGANJ\"}," +
                        "{\"District\":\"GAIBANDHA\", \"upazilla\":\"GAIBANDHA SADAR\"}," +
                        "{\"District\":\"GAZIPUR\", \"upazilla\":\"GAZIPUR SADAR\"}," +
                        "{\"District\":\"GAZIPUR\", \"upazilla\":\"KALIGANJ\"}," +
                        "{\"District\":\"GAZIPUR\", \"upazilla\":\"KAPASIA\"}," +
                        "{\"District\":\"GAZIPUR\", \"upazilla\":\"KALIAKAIR\"}," +
                        "{\"District\":\"GAZIPUR\", \"upazilla\":\"SREEPUR\"}," +
                        "{\"District\":\"GOPALGANJ\", \"upazilla\":\"TUNGIPARA\"}," +
                        "{\"District\":\"GOPALGANJ\", \"upazilla\":\"KOTALIPARA\"}," +
                        "{\"District\":\"GOPALGANJ\", \"upazilla\":\"GOPALGANJ SADAR\"}," +
                        "{\"District\":\"GOPALGANJ\", \"upazilla\":\"MAKSUDPUR\"}," +
                        "{\"District\":\"HABIGANJ\", \"upazilla\":\"CHUNARUGHAT\"}," +
                        "{\"District\":\"HABIGANJ\", \"upazilla\":\"SHAYESTAGANJ\"}," +
                        "{\"District\":\"HABIGANJ\", \"upazilla\":\"BAHUBAL\"}," +
                        "{\"District\":\"HABIGANJ\", \"upazilla\":\"MADHABPUR\"}," +
                        "{\"District\":\"HABIGANJ\", \"upazilla\":\"AJMIRIGANJ\"}," +
                        "{\"District\":\"HABIGANJ\", \"upazilla\":\"NABIGANJ\"}," +
                        "{\"District\":\"HABIGANJ\", \"upazilla\":\"HABIGANJ SADAR\"}," +
                        "{\"District\":\"HABIGANJ\", \"upazilla\":\"LAKHAI\"}," +
                        "{\"District\":\"HABIGANJ\", \"upazilla\":\"BANIACHONG\"}," +
                        "{\"District\":\"JAMALPUR\", \"upazilla\":\"JAMALPUR SADAR\"}," +
                        "{\"District\":\"JAMALPUR\", \"upazilla\":\"MADARGANJ\"}," +
                        "{\"District\":\"JAMALPUR\", \"upazilla\":\"MELANDAH\"}," +
                        "{\"District\":\"JAMALPUR\", \"upazilla\":\"ISLAMPUR\"}," +
                        "{\"District\":\"JASHORE\", \"upazilla\":\"KESHABPUR\"}," +
                        "{\"District\":\"JASHORE\", \"upazilla\":\"JHIKARGACHA\"}," +
                        "{\"District\":\"JASHORE\", \"upazilla\":\"SHARSHA\"}," +
                        "{\"District\":\"JASHORE\", \"upazilla\":\"CHOUGACHHA\"}," +
                        "{\"District\":\"JASHORE\", \"upazilla\":\"MANIRAMPUR\"}," +
                        "{\"District\":\"JHALAKATHI\", \"upazilla\":\"NALCHITY\"}," +
                        "{\"District\":\"JHALAKATHI\", \"upazilla\":\"RAJAPUR\"}," +
                        "{\"District\":\"JHALAKATHI\", \"upazilla\":\"JHALAKATHI SADAR\"}," +
                        "{\"District\":\"JHALAKATHI\", \"upazilla\":\"KATHALIA\"}," +
                        "{\"District\":\"JHENAIDAH\", \"upazilla\":\"SHAILKUPA\"}," +
                        "{\"District\":\"JHENAIDAH\", \"upazilla\":\"MOHESHPUR\"}," +
                        "{\"District\":\"JHENAIDAH\", \"upazilla\":\"KOTCHANDPUR\"}," +
                        "{\"District\":\"JHENAIDAH\", \"upazilla\":\"HARINAKUNDA\"}," +
                        "{\"District\":\"JHENAIDAH\", \"upazilla\":\"KALIGANJ\"}," +
                        "{\"District\":\"JOYPURHAT\", \"upazilla\":\"JOYPURHAT SADAR\"}," +
                        "{\"District\":\"JOYPURHAT\", \"upazilla\":\"PANCHBIBI\"}," +
                        "{\"District\":\"JOYPURHAT\", \"upazilla\":\"AKKELPUR\"}," +
                        "{\"District\":\"JOYPURHAT\", \"upazilla\":\"KHETLAL\"}," +
                        "{\"District\":\"JOYPURHAT\", \"upazilla\":\"KALAI\"}," +
                        "{\"District\":\"KHAGRACHARI\", \"upazilla\":\"LAXMICHHARI\"}," +
                        "{\"District\":\"KHAGRACHARI\", \"upazilla\":\"GUIMARA\"}," +
                        "{\"District\":\"KHAGRACHARI\", \"upazilla\":\"MATIRANGA\"}," +
                        "{\"District\":\"KHAGRACHARI\", \"upazilla\":\"PANCHHARI\"}," +
                        "{\"District\":\"KHAGRACHARI\", \"upazilla\":\"MOHALCHARI\"}," +
                        "{\"District\":\"KHAGRACHARI\", \"upazilla\":\"MANIKCHHARI\"}," +
                        "{\"District\":\"KHAGRACHARI\", \"upazilla\":\"DIGHINALA\"}," +
                        "{\"District\":\"KHAGRACHARI\", \"upazilla\":\"RAMGARH\"}," +
                        "{\"District\":\"KHAGRACHARI\", \"upazilla\":\"KHAGRACHHARI SADAR\"}," +
                        "{\"District\":\"KHULNA\", \"upazilla\":\"TEROKHADA\"}," +
                        "{\"District\":\"KHULNA\", \"upazilla\":\"BATIAGHATA\"}," +
                        "{\"District\":\"KHULNA\", \"upazilla\":\"DACOPE\"}," +
                        "{\"District\":\"KHULNA\", \"upazilla\":\"DIGHOLIA\"}," +
                        "{\"District\":\"KHULNA\", \"upazilla\":\"KOYRA\"}," +
                        "{\"District\":\"KHULNA\", \"upazilla\":\"DUMURIA\"}," +
                        "{\"District\":\"KHULNA\", \"upazilla\":\"FULTALA\"}," +
                        "{\"District\":\"KISHOREGANJ\", \"upazilla\":\"KATIADI\"}," +
                        "{\"District\":\"KISHOREGANJ\", \"upazilla\":\"KISHOREGANJ SADAR\"}," +
                        "{\"District\":\"KISHOREGANJ\", \"upazilla\":\"KARIMGANJ\"}," +
                        "{\"District\":\"KISHOREGANJ\", \"upazilla\":\"KULIARCHAR\"}," +
                        "{\"District\":\"KISHOREGANJ\", \"upazilla\":\"TARAIL\"}," +
                        "{\"District\":\"KISHOREGANJ\", \"upazilla\":\"BHAIRAB\"}," +
                        "{\"District\":\"KISHOREGANJ\", \"upazilla\":\"HOSSAINPUR\"}," +
                        "{\"District\":\"KISHOREGANJ\", \"upazilla\":\"MITHAMOIN\"}," +
                        "{\"District\":\"KISHOREGANJ\", \"upazilla\":\"ITNA\"}," +
                        "{\"District\":\"KISHOREGANJ\", \"upazilla\":\"PAKUNDIA\"}," +
                        "{\"District\":\"KURIGRAM\", \"upazilla\":\"KURIGRAM SADAR\"}," +
                        "{\"District\":\"KURIGRAM\", \"upazilla\":\"FULBARI\"}," +
                        "{\"District\":\"KURIGRAM\", \"upazilla\":\"RAJIBPUR\"}," +
                        "{\"District\":\"KURIGRAM\", \"upazilla\":\"BHURUNGAMARI\"}," +
                        "{\"District\":\"KURIGRAM\", \"upazilla\":\"ULIPUR\"}," +
                        "{\"District\":\"KUSHTIA\", \"upazilla\":\"KUSHTIA SADAR\"}," +
                        "{\"District\":\"KUSHTIA\", \"upazilla\":\"KUMARKHALI\"}," +
                        "{\"District\":\"KUSHTIA\", \"upazilla\":\"MIRPUR\"}," +
                        "{\"District\":\"KUSHTIA\", \"upazilla\":\"KHOKSA\"}," +
                        "{\"District\":\"KUSHTIA\", \"upazilla\":\"BHERAMARA\"}," +
                        "{\"District\":\"KUSHTIA\", \"upazilla\":\"DAULATPUR\"}," +
                        "{\"District\":\"LALMONIRHAT\", \"upazilla\":\"PATGRAM\"}," +
                        "{\"District\":\"LALMONIRHAT\", \"upazilla\":\"KALIGANJ\"}," +
                        "{\"District\":\"LALMONIRHAT\", \"upazilla\":\"LALMONIRHAT SADAR\"}," +
                        "{\"District\":\"LALMONIRHAT\", \"upazilla\":\"HATIBANDHA\"}," +
                        "{\"District\":\"LAXMIPUR\", \"upazilla\":\"RAIPUR\"}," +
                        "{\"District\":\"LAXMIPUR\", \"upazilla\":\"LAXMIPUR SADAR\"}," +
                        "{\"District\":\"LAXMIPUR\", \"upazilla\":\"KAMALNAGAR\"}," +
                        "{\"District\":\"LAXMIPUR\", \"upazilla\":\"RAMGANJ\"}," +
                        "{\"District\":\"MADARIPUR\", \"upazilla\":\"KALKINI\"}," +
                        "{\"District\":\"MADARIPUR\", \"upazilla\":\"SHIBCHAR\"}," +
                        "{\"District\":\"MADARIPUR\", \"upazilla\":\"RAJOIR\"}," +
                        "{\"District\":\"MADARIPUR\", \"upazilla\":\"MADARIPUR SADAR\"}," +
                        "{\"District\":\"MAGURA\", \"upazilla\":\"SREEPUR\"}," +
                        "{\"District\":\"MAGURA\", \"upazilla\":\"SHALIKHA\"}," +
                        "{\"District\":\"MAGURA\", \"upazilla\":\"MAGURA SADAR\"}," +
                        "{\"District\":\"MANIKGANJ\", \"upazilla\":\"SINGAIR\"}," +
                        "{\"District\":\"MANIKGANJ\", \"upazilla\":\"GHIOR\"}," +
                        "{\"District\":\"MANIKGANJ\", \"upazilla\":\"SHIBALAY\"}," +
                        "{\"District\":\"MANIKGANJ\", \"upazilla\":\"SATURIA\"}," +
                        "{\"District\":\"MANIKGANJ\", \"upazilla\":\"HARIRAMPUR\"}," +
                        "{\"District\":\"MANIKGANJ\", \"upazilla\":\"MANIKGANJ SADAR\"}," +
                        "{\"District\":\"MANIKGANJ\", \"upazilla\":\"DAULATPUR\"}," +
                        "{\"District\":\"MEHERPUR\", \"upazilla\":\"MEHERPUR SADAR\"}," +
                        "{\"District\":\"MOULVIBAZAR\", \"upazilla\":\"BARALEKHA\"}," +
                        "{\"District\":\"MOULVIBAZAR\", \"upazilla\":\"MOULVIBAZAR SADAR\"}," +
                        "{\"District\":\"MOULVIBAZAR\", \"upazilla\":\"JURI\"}," +
                        "{\"District\":\"MOULVIBAZAR\", \"upazilla\":\"SREEMANGAL\"}," +
                        "{\"District\":\"MOULVIBAZAR\", \"upazilla\":\"KULAURA\"}," +
                        "{\"District\":\"MOULVIBAZAR\", \"upazilla\":\"RAJNAGAR\"}," +
                        "{\"District\":\"MUNSHIGANJ\", \"upazilla\":\"GAJARIA\"}," +
                        "{\"District\":\"MUNSHIGANJ\", \"upazilla\":\"MUNSHIGANJ SADAR\"}," +
                        "{\"District\":\"MUNSHIGANJ\", \"upazilla\":\"TONGIBARI\"}," +
                        "{\"District\":\"MUNSHIGANJ\", \"upazilla\":\"SERAJDIKHAN\"}," +
                        "{\"District\":\"MUNSHIGANJ\", \"upazilla\":\"LOUHAJONG\"}," +
                        "{\"District\":\"MUNSHIGANJ\", \"upazilla\":\"SREENAGAR\"}," +
                        "{\"District\":\"MYMENSINGH\", \"upazilla\":\"DHOBAURA\"}," +
                        "{\"District\":\"MYMENSINGH\", \"upazilla\":\"FULPUR\"}," +
                        "{\"District\":\"MYMENSINGH\", \"upazilla\":\"TRISHAL\"}," +
                        "{\"District\":\"MYMENSINGH\", \"upazilla\":\"ISHWARGONJ\"}," +
                        "{\"District\":\"MYMENSINGH\", \"upazilla\":\"BHALUKA\"}," +
                        "{\"District\":\"MYMENSINGH\", \"upazilla\":\"NANDAIL\"}," +
                        "{\"District\":\"MYMENSINGH\", \"upazilla\":\"MYMENSINGH SADAR\"}," +
                        "{\"District\":\"MYMENSINGH\", \"upazilla\":\"GAFFARGAON\"}," +
                        "{\"District\":\"MYMENSINGH\", \"upazilla\":\"TARAKANDA\"}," +
                        "{\"District\":\"MYMENSINGH\", \"upazilla\":\"HALUAGHAT\"}," +
                        "{\"District\":\"NAOGAON\", \"upazilla\":\"DHAMOIRHAT\"}," +
                        "{\"District\":\"NAOGAON\", \"upazilla\":\"NIAMATPUR\"}," +
                        "{\"District\":\"NAOGAON\", \"upazilla\":\"PORSHA\"}," +
                        "{\"District\":\"NAOGAON\", \"upazilla\":\"ATRAI\"}," +
                        "{\"District\":\"NAOGAON\", \"upazilla\":\"MOHADEVPUR\"}," +
                        "{\"District\":\"NAOGAON\", \"upazilla\":\"SAPAHAR\"}," +
                        "{\"District\":\"NAOGAON\", \"upazilla\":\"NAOGAON SADAR\"}," +
                        "{\"District\":\"NAOGAON\", \"upazilla\":\"RANINAGAR\"}," +
                        "{\"District\":\"NAOGAON\", \"upazilla\":\"MANDA\"}," +
                        "{\"District\":\"NAOGAON\", \"upazilla\":\"PATNITALA\"}," +
                        "{\"District\":\"NARAIL\", \"upazilla\":\"KALIA\"}," +
                        "{\"District\":\"NARAIL\", \"upazilla\":\"LOHAGARA\"}," +
                        "{\"District\":\"NARAIL\", \"upazilla\":\"NARAIL SADAR\"}," +
                        "{\"District\":\"NARAYANGANJ\", \"upazilla\":\"BANDAR\"}," +
                        "{\"District\":\"NARAYANGANJ\", \"upazilla\":\"NARAYANGANJ SADAR\"}," +
                        "{\"District\":\"NARAYANGANJ\", \"upazilla\":\"ARAIHAZAR\"}," +
                        "{\"District\":\"NARAYANGANJ\", \"upazilla\":\"RUPGANJ\"}," +
                        "{\"District\":\"NARAYANGANJ\", \"upazilla\":\"SONARGAON\"}," +
                        "{\"District\":\"NARSINGDI\", \"upazilla\":\"MONOHARDI\"}," +
                        "{\"District\":\"NARSINGDI\", \"upazilla\":\"PALASH\"}," +
                        "{\"District\":\"NARSINGDI\", \"upazilla\":\"BELABO\"}," +
                        "{\"District\":\"NARSINGDI\", \"upazilla\":\"RAIPURA\"}," +
                        "{\"District\":\"NARSINGDI\", \"upazilla\":\"SHIBPUR\"}," +
                        "{\"District\":\"NARSINGDI\", \"upazilla\":\"NARSINGDI SADAR\"}," +
                        "{\"District\":\"NATORE\", \"upazilla\":\"NALDANGA\"}," +
                        "{\"District\":\"NATORE\", \"upazilla\":\"GURUDASPUR\"}," +
                        "{\"District\":\"NATORE\", \"upazilla\":\"LALPUR\"}," +
                        "{\"District\":\"NATORE\", \"upazilla\":\"BAGATIPARA\"}," +
                        "{\"District\":\"NATORE\", \"upazilla\":\"BARAIGRAM\"}," +
                        "{\"District\":\"NATORE\", \"upazilla\":\"SINGRA\"}," +
                        "{\"District\":\"NETROKONA\", \"upazilla\":\"KENDUA\"}," +
                        "{\"District\":\"NETROKONA\", \"upazilla\":\"MADAN\"}," +
                        "{\"District\":\"NETROKONA\", \"upazilla\":\"KHALIAJURI\"}," +
                        "{\"District\":\"NETROKONA\", \"upazilla\":\"KALMA KANDA\"}," +
                        "{\"District\":\"NILPHAMARI\", \"upazilla\":\"SYEDPUR\"}," +
                        "{\"District\":\"NILPHAMARI\", \"upazilla\":\"DOMAR\"}," +
                        "{\"District\":\"NILPHAMARI\", \"upazilla\":\"JALDHAKA\"}," +
                        "{\"District\":\"NILPHAMARI\", \"upazilla\":\"NILPHAMARI SADAR\"}," +
                        "{\"District\":\"NILPHAMARI\", \"upazilla\":\"KISHOREGANJ\"}," +
                        "{\"District\":\"NILPHAMARI\", \"upazilla\":\"DIMLA\"}," +
                        "{\"District\":\"NOAKHALI\", \"upazilla\":\"SUNAIMORI\"}," +
                        "{\"District\":\"NOAKHALI\", \"upazilla\":\"KABIRHAT\"}," +
                        "{\"District\":\"NOAKHALI\", \"upazilla\":\"BEGUMGANJ\"}," +
                        "{\"District\":\"NOAKHALI\", \"upazilla\":\"HATIYA\"}," +
                        "{\"District\":\"NOAKHALI\", \"upazilla\":\"NOAKHALI SADAR\"}," +
                        "{\"District\":\"NOAKHALI\", \"upazilla\":\"CHATKHIL\"}," +
                        "{\"District\":\"NOAKHALI\", \"upazilla\":\"SHUBARNACHAR\"}," +
                        "{\"District\":\"NOAKHALI\", \"upazilla\":\"COMPANIGANJ\"}," +
                        "{\"District\":\"NOAKHALI\", \"upazilla\":\"SHENBAG\"}," +
                        "{\"District\":\"PABNA\", \"upazilla\":\"PABNA SADAR\"}," +
                        "{\"District\":\"PABNA\", \"upazilla\":\"BHANGURA\"}," +
                        "{\"District\":\"PABNA\", \"upazilla\":\"CHATMOHAR\"}," +
                        "{\"District\":\"PABNA\", \"upazilla\":\"SANTHIA\"}," +
                        "{\"District\":\"PABNA\", \"upazilla\":\"FARIDPUR\"}," +
                        "{\"District\":\"PABNA\", \"upazilla\":\"BERA\"}," +
                        "{\"District\":\"PABNA\", \"upazilla\":\"SUJANAGAR\"}," +
                        "{\"District\":\"PANCHAGARH\", \"upazilla\":\"ATWARI\"}," +
                        "{\"District\":\"PANCHAGARH\", \"upazilla\":\"BODA\"}," +
                        "{\"District\":\"PATUAKHALI\", \"upazilla\":\"PATUAKHALI SADAR\"}," +
                        "{\"District\":\"PATUAKHALI\", \"upazilla\":\"BAWPHAL\"}," +
                        "{\"District\":\"PATUAKHALI\", \"upazilla\":\"DASHMINA\"}," +
                        "{\"District\":\"PATUAKHALI\", \"upazilla\":\"RANGABALI\"}," +
                        "{\"District\":\"PATUAKHALI\", \"upazilla\":\"MIRZAGANJ\"}," +
                        "{\"District\":\"PATUAKHALI\", \"upazilla\":\"DHUMKI\"}," +
                        "{\"District\":\"PATUAKHALI\", \"upazilla\":\"GALACHIPA\"}," +
                        "{\"District\":\"PIROJPUR\", \"upazilla\":\"BHANDARIA\"}," +
                        "{\"District\":\"PIROJPUR\", \"upazilla\":\"PIROJPUR SADAR\"}," +
                        "{\"District\":\"PIROJPUR\", \"upazilla\":\"INDURKANDI\"}," +
                        "{\"District\":\"PIROJPUR\", \"upazilla\":\"NESARABAD\"}," +
                        "{\"District\":\"RAJBARI\", \"upazilla\":\"RAJBARI SADAR\"}," +
                        "{\"District\":\"RAJBARI\", \"upazilla\":\"GOALANDA\"}," +
                        "{\"District\":\"RAJBARI\", \"upazilla\":\"BALIAKANDI\"}," +
                        "{\"District\":\"RAJBARI\", \"upazilla\":\"PANGSA\"}," +
                        "{\"District\":\"RAJSHAHI\", \"upazilla\":\"PUTHIA\"}," +
                        "{\"District\":\"RAJSHAHI\", \"upazilla\":\"BAGHA\"}," +
                        "{\"District\":\"RAJSHAHI\", \"upazilla\":\"DURGAPUR\"}," +
                        "{\"District\":\"RAJSHAHI\", \"upazilla\":\"PABA\"}," +
                        "{\"District\":\"RAJSHAHI\", \"upazilla\":\"MOHANPUR\"}," +
                        "{\"District\":\"RAJSHAHI\", \"upazilla\":\"GODAGARI\"}," +
                        "{\"District\":\"RAJSHAHI\", \"upazilla\":\"TANORE\"}," +
                        "{\"District\":\"RAJSHAHI\", \"upazilla\":\"CHARGHAT\"}," +
                        "{\"District\":\"RANGAMATI\", \"upazilla\":\"JURAICHARI\"}," +
                        "{\"District\":\"RANGAMATI\", \"upazilla\":\"BARKAL\"}," +
                        "{\"District\":\"RANGAMATI\", \"upazilla\":\"RANGAMATI SADAR\"}," +
                        "{\"District\":\"RANGAMATI\", \"upazilla\":\"KAPTAI\"}," +
                        "{\"District\":\"RANGAMATI\", \"upazilla\":\"NANIARCHAR\"}," +
                        "{\"District\":\"RANGAMATI\", \"upazilla\":\"LANGADU\"}," +
                        "{\"District\":\"RANGAMATI\", \"upazilla\":\"KAWKHALI\"}," +
                        "{\"District\":\"RANGAMATI\", \"upazilla\":\"RAJASTHALI\"}," +
                        "{\"District\":\"RANGAMATI\", \"upazilla\":\"BELAICHHARI\"}," +
                        "{\"District\":\"RANGPUR\", \"upazilla\":\"TARAGANJ\"}," +
                        "{\"District\":\"RANGPUR\", \"upazilla\":\"RANGPUR SADAR\"}," +
                        "{\"District\":\"RANGPUR\", \"upazilla\":\"PIRGACHA\"}," +
                        "{\"District\":\"RANGPUR\", \"upazilla\":\"PIRGANJ\"}," +
                        "{\"District\":\"RANGPUR\", \"upazilla\":\"BADARGANJ\"}," +
                        "{\"District\":\"RANGPUR\", \"upazilla\":\"KAUNIA\"}," +
                        "{\"District\":\"RANGPUR\", \"upazilla\":\"GANGACHARA\"}," +
                        "{\"District\":\"RANGPUR\", \"upazilla\":\"MITHAPUKUR\"}," +
                        "{\"District\":\"SATKHIRA\", \"upazilla\":\"TALA\"}," +
                        "{\"District\":\"SATKHIRA\", \"upazilla\":\"KALAROA\"}," +
                        "{\"District\":\"SATKHIRA\", \"upazilla\":\"SHAYMNAGAR\"}," +
                        "{\"District\":\"SATKHIRA\", \"upazilla\":\"SATKHIRA SADAR\"}," +
                        "{\"District\":\"SATKHIRA\", \"upazilla\":\"ASHASUNI\"}," +
                        "{\"District\":\"SHARIATPUR\", \"upazilla\":\"NARIA\"}," +
                        "{\"District\":\"SHARIATPUR\", \"upazilla\":\"SHARIATPUR SADAR\"}," +
                        "{\"District\":\"SHARIATPUR\", \"upazilla\":\"BHEDARGANJ\"}," +
                        "{\"District\":\"SHARIATPUR\", \"upazilla\":\"GOSHAIRHAT\"}," +
                        "{\"District\":\"SHERPUR\", \"upazilla\":\"NAKHLA\"}," +
                        "{\"District\":\"SHERPUR\", \"upazilla\":\"SREEBARDI\"}," +
                        "{\"District\":\"SHERPUR\", \"upazilla\":\"NALITABARI\"}," +
                        "{\"District\":\"SHERPUR\", \"upazilla\":\"SHERPUR SADAR\"}," +
                        "{\"District\":\"SHERPUR\", \"upazilla\":\"JHENAIGATI\"}," +
                        "{\"District\":\"SIRAJGANJ\", \"upazilla\":\"ULLAHPARA\"}," +
                        "{\"District\":\"SIRAJGANJ\", \"upazilla\":\"CHOWHALI\"}," +
                        "{\"District\":\"SIRAJGANJ\", \"upazilla\":\"TARASH\"}," +
                        "{\"District\":\"SIRAJGANJ\", \"upazilla\":\"SIRAJGANJ SADAR\"}," +
                        "{\"District\":\"SIRAJGANJ\", \"upazilla\":\"RAIGANJ\"}," +
                        "{\"District\":\"SIRAJGANJ\", \"upazilla\":\"KAZIPUR\"}," +
                        "{\"District\":\"SIRAJGANJ\", \"upazilla\":\"KAMARKHAND\"}," +
                        "{\"District\":\"SUNAMGANJ\", \"upazilla\":\"JAGANNATHPUR\"}," +
                        "{\"District\":\"SUNAMGANJ\", \"upazilla\":\"DOARABAZAR\"}," +
                        "{\"District\":\"SUNAMGANJ\", \"upazilla\":\"TAHIRPUR\"}," +
                        "{\"District\":\"SUNAMGANJ\", \"upazilla\":\"CHHATAK\"}," +
                        "{\"District\":\"SUNAMGANJ\", \"upazilla\":\"SUNAMGANJ SADAR\"}," +
                        "{\"District\":\"SUNAMGANJ\", \"upazilla\":\"JAMALGANJ\"}," +
                        "{\"District\":\"SUNAMGANJ\", \"upazilla\":\"SOUTH SUNAMGANJ\"}," +
                        "{\"District\":\"SUNAMGANJ\", \"upazilla\":\"DHARMAPASHA\"}," +
                        "{\"District\":\"SYLHET\", \"upazilla\":\"BALAGANJ\"}," +
                        "{\"District\":\"SYLHET\", \"upazilla\":\"BISWANATH\"}," +
                        "{\"District\":\"SYLHET\", \"upazilla\":\"COMPANIGANJ\"}," +
                        "{\"District\":\"SYLHET\", \"upazilla\":\"ZAKIGANJ\"}," +
                        "{\"District\":\"SYLHET\", \"upazilla\":\"KANAIGHAT\"}," +
                        "{\"District\":\"SYLHET\", \"upazilla\":\"OSMANINAGAR\"}," +
                        "{\"District\":\"SYLHET\", \"upazilla\":\"SOUTH SHURMA\"}," +
                        "{\"District\":\"SYLHET\", \"upazilla\":\"JAINTAPUR\"}," +
                        "{\"District\":\"SYLHET\", \"upazilla\":\"GOWAINGHAT\"}," +
                        "{\"District\":\"SYLHET\", \"upazilla\":\"BEANIBAZAR\"}," +
                        "{\"District\":\"SYLHET\", \"upazilla\":\"SYLHET SADAR\"}," +
                        "{\"District\":\"SYLHET\", \"upazilla\":\"GOLAPGANJ\"}," +
                        "{\"District\":\"TANGAIL\", \"upazilla\":\"TANGAIL SADAR\"}," +
                        "{\"District\":\"TANGAIL\", \"upazilla\":\"DHANBARI\"}," +
                        "{\"District\":\"TANGAIL\", \"upazilla\":\"MADHUPUR\"}," +
                        "{\"District\":\"TANGAIL\", \"upazilla\":\"KALIHATI\"}," +
                        "{\"District\":\"TANGAIL\", \"upazilla\":\"NAGARPUR\"}," +
                        "{\"District\":\"TANGAIL\", \"upazilla\":\"GOPALPUR\"}," +
                        "{\"District\":\"TANGAIL\", \"upazilla\":\"BHUAPUR\"}," +
                        "{\"District\":\"TANGAIL\", \"upazilla\":\"GHATAIL\"}," +
                        "{\"District\":\"TANGAIL\", \"upazilla\":\"MIRZAPUR\"}," +
                        "{\"District\":\"TANGAIL\", \"upazilla\":\"BASHAIL\"}," +
                        "{\"District\":\"TANGAIL\", \"upazilla\":\"DELDUAR\"}," +
                        "{\"District\":\"TANGAIL\", \"upazilla\":\"SHAKHIPUR\"}," +
                        "{\"District\":\"THAKURGAON\", \"upazilla\":\"THAKURGAON SADAR\"}," +
                        "{\"District\":\"THAKURGAON\", \"upazilla\":\"RANISANKAIL\"}," +
                        "{\"District\":\"THAKURGAON\", \"upazilla\":\"PIRGANJ\"}," +
                        "{\"District\":\"THAKURGAON\", \"upazilla\":\"BALIADANGI\"}" +
                        "]";

        // Called last, so the adapters see fully filled lists and the district listener, firing on
        // first layout, can already parse distthana.
        districtSpinnerAdapter();
    }

    private void getOdcNumber(final String dist) {
        // getParams runs later, when Volley sends the request, so it reads the final parameter.
        // It does not read the spinSelectedDt field, which the district spinner keeps overwriting.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StaticAccess.GET_ODC_NUMBER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Both the response and the error handler close the shared dialog, so the dialog
                // never outlives the request.
                mProgressDialog.dismiss();

                // The literal reply No Data Available, in any case, means no ODC numbers; it is
                // shown as a toast and the ODC number spinner stays empty, so btnNext reads
                // odcnumber as empty and will not send.
                if (!response.equalsIgnoreCase("No Data Available")) {

                    try {
                        JSONObject object = new JSONObject(response);
                        // Expects an object whose odclist array holds objects with an odcnum
                        // field; each number is appended with no hint row, so after setOdcAdapter
                        // the first number is already selected.
                        JSONArray array = object.getJSONArray("odclist");

                        for (int i = 0; i < array.length(); i++) {

                            JSONObject jPost = array.getJSONObject(i);

                            // A row without odcnum is reported and skipped, and the rest still
                            // load.
                            try {
                                String odcnum = jPost.getString("odcnum");
                                dataOdcno.add(odcnum);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(Registration.this, "" + e, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // A fresh adapter after the loop makes the spinner show the numbers just
                        // added.
                        setOdcAdapter();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not the expected JSON shows the parser's message and
                        // leaves the spinner empty.
                        Toast.makeText(Registration.this, "" + e, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Registration.this, response, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //dismissing the progress dialog
                mProgressDialog.dismiss();
                //showing the error message
                Toast.makeText(Registration.this, "CONNECTION ERROR " + error, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                // trim removes edge spaces; the names in odcDist have none, so each goes out as
                // listed.
                params.put("district", dist.trim());
                return params;
            }
        };
        requestQueue.add(stringRequest);

        // Same pattern as getShopCategoryData: the dialog appears after queueing and the callback
        // closes it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("Retail Portal");
        mProgressDialog.setMessage("Initializing....");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.show();
    }

    private void setOdcAdapter() {
        // ArrayAdapter keeps a reference to dataOdcno itself, so the ODC listener binds a fresh
        // adapter after each clear() to keep the spinner from drawing rows that are gone.
        ArrayAdapter<String> data = new ArrayAdapter<>(this,
                R.layout.custom_xml_spinner_layout, dataOdcno);
        spinnerOdcNo.setAdapter(data);
    }

    /**
     * Attaches grey-hint adapters and selection listeners to the district and ODC district
     * spinners; those listeners drive the thana list and the ODC number request.
     */
    private void districtSpinnerAdapter() {
        //creating our adapter
        ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(this, R.layout.custom_xml_spinner_layout, dataDistrict) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        //attaching adapter to the spinner
        spinnerDistrict.setAdapter(districtAdapter);
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View container, int position, long id) {

                // The row text, not the position, is what spinThanaAdapter matches; on the first
                // callback it is Select District, which matches no table row, so the thana list
                // holds only Select Thana.
                spinSelectedDt = spinnerDistrict.getSelectedItem().toString();
                // spinThanaAdapter only appends, so without this clear the thanas of every
                // district picked so far would pile up in one list.
                dataThana.clear();
                spinThanaAdapter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The ODC district spinner has its own list with its own spellings, and its selection
        // never touches the thana list.
        ArrayAdapter<String> odcDistrictAdapter = new ArrayAdapter<String>(this, R.layout.custom_xml_spinner_layout, dataOdcdist) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        //attaching adapter to the spinner
        spinnerOdcDist.setAdapter(odcDistrictAdapter);
        spinnerOdcDist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View container, int position, long id) {
                // Emptied before the request, so numbers from the previous ODC district cannot
                // stay selected while the new ones load or if the new request fails.
                dataOdcno.clear();
                setOdcAdapter();
                // The hint row fires this listener on first layout; the text test keeps that
                // callback from sending a request.
                if (!spinnerOdcDist.getSelectedItem().toString().equalsIgnoreCase("Select ODC District")) {
                    // The row text becomes the district parameter that getOdcNumber captures for
                    // its request.
                    getOdcNumber(spinnerOdcDist.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Scans every distthana row, keeps the upazillas whose District equals spinSelectedDt ignoring
     * case, and binds them to the thana spinner behind a Select Thana hint. For Feni the six FENI
     * rows give a list of seven entries, hint first.
     */
    private void spinThanaAdapter() {
        try {
            // The table text is parsed anew on each call, since only the string is kept between
            // calls.
            JSONArray jsonArray = new JSONArray(distthana);
            // Logs the whole parsed table under the tag thana each time a district is chosen.
            Log.d("thana", jsonArray.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = (JSONObject) jsonArray.get(i);
                String District = obj.getString("District");
                // Tying the hint to the first iteration puts it at index 0 before any match; the
                // fixed table is never empty, so the hint is always added.
                if (i == 0) {
                    dataThana.add("Select Thana");
                }
                // Matches keep the table's order, not alphabetical order: Gazipur gives GAZIPUR
                // SADAR, KALIGANJ, KAPASIA, KALIAKAIR, SREEPUR.
                if (spinSelectedDt.equalsIgnoreCase(District)) {
                    String upazilla = obj.getString("upazilla");
                    dataThana.add(upazilla);
                }
            }
            // Same hint rule as the other spinners, bound over the freshly filled dataThana; the
            // new adapter puts the thana spinner back on its hint row.
            ArrayAdapter<String> thanaAdapter = new ArrayAdapter<String>(this, R.layout.custom_xml_spinner_layout, dataThana) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    if (position == 0) {
                        // Set the hint text color gray
                        tv.setTextColor(Color.GRAY);
                    } else {
                        tv.setTextColor(Color.BLACK);
                    }
                    return view;
                }

                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
            spinnerThana.setAdapter(thanaAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "" + e, Toast.LENGTH_SHORT).show();
        }
    }

    //initialize the necessary variables
    private void init() {
        // Each view must exist in activity_registration; a missing id leaves a null field, and the
        // setOnClickListener calls in onCreate would throw.
        btnNidF = findViewById(R.id.btnNidF);
        btnNidB = findViewById(R.id.btnNidB);
        btnTradeF = findViewById(R.id.btnTradeF);
        btnTradeB = findViewById(R.id.btnTradeB);
        btnTin = findViewById(R.id.btnTin);
        btnShopSign = findViewById(R.id.btnShopSign);
        btnOwnerPhoto = findViewById(R.id.btnOwnerPhoto);
        imgNidF = findViewById(R.id.imgNidF);
        imgNidB = findViewById(R.id.imgNidB);
        imgTradeF = findViewById(R.id.imgTradeF);
        imgTradeB = findViewById(R.id.imgTradeB);
        imgTin = findViewById(R.id.imgTin);
        imgShopSign = findViewById(R.id.imgShopSign);
        btnNext = findViewById(R.id.btnNext);
        imgOwnerPhoto = findViewById(R.id.imgOwnerPhoto);

        etComName = findViewById(R.id.etComName);
        etOwnersName = findViewById(R.id.etOwnersName);
        etShopAddress = findViewById(R.id.etShopAddress);
        etMobile = findViewById(R.id.etMobile);
        etPostalCode = findViewById(R.id.etPostalCode);
        etRefRin = findViewById(R.id.etRefRin);
        etAsoRin = findViewById(R.id.etAsoRin);
        etComPct = findViewById(R.id.etComPct);

        checkB = findViewById(R.id.checkB);
        txt_signup = findViewById(R.id.txt_signup);
        txt_show = findViewById(R.id.txt_show);
        trmLayout = findViewById(R.id.trmLayout);

        spinnerDistrict = findViewById(R.id.spinnerDistrict);
        spinnerThana = findViewById(R.id.spinnerThana);
        spinnerShopCat = findViewById(R.id.spinnerShopCat);
        spinnerOdcDist = findViewById(R.id.spinnerOdcDist);
        spinnerOdcNo = findViewById(R.id.spinnerOdcNo);

        // One stream per photo slot, reset and reused on every send.
        byteArrayOutputStream1 = new ByteArrayOutputStream();
        byteArrayOutputStream2 = new ByteArrayOutputStream();
        byteArrayOutputStream3 = new ByteArrayOutputStream();
        byteArrayOutputStream4 = new ByteArrayOutputStream();
        byteArrayOutputStream5 = new ByteArrayOutputStream();
        byteArrayOutputStream6 = new ByteArrayOutputStream();
        byteArrayOutputStream7 = new ByteArrayOutputStream();

        // Created before spinnerDataMethod, which clears and fills them, and before any adapter is
        // bound over them.
        dataDistrict = new ArrayList<>();
        dataThana = new ArrayList<>();
        dataShopcat = new ArrayList<>();
        dataOdcdist = new ArrayList<>();
        dataOdcno = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads before the activity goes away, so queued requests
        // are not sent for a screen that no longer exists.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Photo buttons set a slot and open the cropper; btnNext validates and sends; the two text
     * links open the sign-in and terms screens.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNidF: {

                // The slot must be set before start: the cropper returns through onActivityResult,
                // which learns the slot only from this field.
                Registration.indicator = 1;
                // With no image given, the cropper library has the user pick a picture itself and
                // then returns the cropped result to this activity.
                CropImage.activity().start(Registration.this);
            }
            break;

            case R.id.btnNidB: {

                Registration.indicator = 2;
                CropImage.activity().start(Registration.this);
            }
            break;

            case R.id.btnTradeF: {

                Registration.indicator = 3;
                CropImage.activity().start(Registration.this);
            }
            break;

            case R.id.btnTradeB: {

                Registration.indicator = 4;
                CropImage.activity().start(Registration.this);
            }
            break;

            case R.id.btnTin: {

                Registration.indicator = 5;
                CropImage.activity().start(Registration.this);
            }
            break;

            case R.id.btnShopSign: {

                Registration.indicator = 6;
                CropImage.activity().start(Registration.this);
            }
            break;

            case R.id.btnOwnerPhoto: {

                Registration.indicator = 7;
                // Slot 7, the owner photo, is also saved to preferences as Base64 after a
                // successful registration.
                CropImage.activity().start(Registration.this);
            }
            break;

            case R.id.btnNext: {
                // Copied into fields because getParams reads them later, not within this call.
                comName = etComName.getText().toString();
                ownerName = etOwnersName.getText().toString();
                shopAdd = etShopAddress.getText().toString();
                mobileNo = etMobile.getText().toString();
                postalCode = "0000";
                refRin = etRefRin.getText().toString();
                asoRin = etAsoRin.getText().toString();
                // A spinner left at its hint row, or one without an adapter, reads as empty.
                shopType = spinnerShopCat.getSelectedItemPosition() > 0 ? spinnerShopCat.getSelectedItem().toString() : "";
                comPct = etComPct.getText().toString();
                district = spinnerDistrict.getSelectedItemPosition() > 0 ? spinnerDistrict.getSelectedItem().toString() : "";
                thana = spinnerThana.getSelectedItemPosition() > 0 ? spinnerThana.getSelectedItem().toString() : "";
                // The ODC list has no hint row, so any selected number counts; getSelectedItem is
                // null only for an empty list, such as after a No Data Available reply or while
                // numbers load.
                odcnumber = spinnerOdcNo.getSelectedItem() == null ? "" : spinnerOdcNo.getSelectedItem().toString();

                // Every text value, all four spinner values, five of the seven photo previews and
                // the terms checkbox must be present; those five previews match the five bitmaps
                // that SendToServer compresses.
                if (TextUtils.isEmpty(comName) || TextUtils.isEmpty(ownerName) || TextUtils.isEmpty(shopAdd) ||
                        TextUtils.isEmpty(mobileNo) || TextUtils.isEmpty(postalCode) || TextUtils.isEmpty(refRin) ||
                        TextUtils.isEmpty(asoRin) || TextUtils.isEmpty(shopType) || TextUtils.isEmpty(comPct) ||
                        TextUtils.isEmpty(district) || TextUtils.isEmpty(thana) || TextUtils.isEmpty(odcnumber) ||
                        imgNidF.getDrawable() == null || imgNidB.getDrawable() == null ||
                        imgTradeF.getDrawable() == null || imgTin.getDrawable() == null ||
                        imgOwnerPhoto.getDrawable() == null ||
                        !checkB.isChecked())
                    Toast.makeText(this, "Please Fill All Fields!!", Toast.LENGTH_SHORT).show();
                else {
                    // Connectivity is checked again at send time, because it may have changed
                    // since onCreate.
                    if(isConnected())
                        SendToServer();
                    else
                        Toast.makeText(this, "Please Check Internet Connectivity!!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            break;

            case R.id.txt_signup: {
                // The signinflag extra tells Signin it was opened from this screen by the link; a
                // successful send passes conregistration instead.
                Intent signinIntent = new Intent(this, Signin.class);
                signinIntent.putExtra("signinflag", "registration");
                startActivity(signinIntent);
            }
            break;

            case R.id.txt_show: {
                Intent termsIntent = new Intent(this, TermsAndCondition.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing TermsAndCondition in the task is
                // brought forward and the activities above it are closed.
                termsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(termsIntent);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Compresses the five required photos to JPEG at quality 40, Base64-encodes them and posts
     * them with the form values; on a Success reply it stores login details and moves on to
     * Signin.
     */
    private void SendToServer() {
        // Clear output left over from an earlier attempt
        byteArrayOutputStream1.reset();
        // Quality 40 applied to a bitmap already scaled to about 200000 pixels keeps the upload
        // small; the result goes into the stream just reset.
        bNidF.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream1);
        byteArray1 = byteArrayOutputStream1.toByteArray();
        // Base64.DEFAULT breaks the output into lines of 76 characters, so the posted value
        // contains line breaks.
        ConvertImageNidF = Base64.encodeToString(byteArray1, Base64.DEFAULT);

        byteArrayOutputStream2.reset();
        bNidB.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream2);
        byteArray2 = byteArrayOutputStream2.toByteArray();
        ConvertImageNidB = Base64.encodeToString(byteArray2, Base64.DEFAULT);

        byteArrayOutputStream3.reset();
        bTradeF.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream3);
        byteArray3 = byteArrayOutputStream3.toByteArray();
        ConvertImageTradeF = Base64.encodeToString(byteArray3, Base64.DEFAULT);

        byteArrayOutputStream5.reset();
        bTin.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream5);
        byteArray5 = byteArrayOutputStream5.toByteArray();
        ConvertImageTin = Base64.encodeToString(byteArray5, Base64.DEFAULT);

        byteArrayOutputStream7.reset();
        bOwnerPhoto.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream7);
        byteArray7 = byteArrayOutputStream7.toByteArray();
        ConvertOwnersImage = Base64.encodeToString(byteArray7, Base64.DEFAULT);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/merchant/registrationentryn.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mProgressDialog.dismiss();
                // Only the word Success, ignoring case, counts; any other body, such as a server
                // message, is shown as a toast and the form stays filled for another try.
                if (response.equalsIgnoreCase("Success")) {
                    // Private preferences named login_credentials: username is the mobile number,
                    // vendorName the company name, image the owner photo as PNG Base64, and compct
                    // the entered value.
                    sharedPrefs = getSharedPreferences("login_credentials",
                            Context.MODE_PRIVATE);
                    editor = sharedPrefs.edit();

                    editor.putString("username", mobileNo);
                    editor.putString("vendorName", comName);
                    editor.putString("image", encodeTobase64(bOwnerPhoto));
                    editor.putString("compct", comPct);
                    editor.putString("registration", "regdone");
                    editor.putString("registrations", "regDone");
                    editor.putString("signinflag", "conregistration");
                    // apply writes to disk in the background but updates the in-memory values at
                    // once, so Signin started next already sees them.
                    editor.apply();
                    Intent signIntent = new Intent(Registration.this, Signin.class);
                    signIntent.putExtra("signinflag", "conregistration");
                    startActivity(signIntent);
                    // finish removes this screen, so Back from Signin does not return to the
                    // filled form.
                    finish();
                } else {
                    Toast.makeText(Registration.this, "" + response, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //dismissing the progress dialog
                mProgressDialog.dismiss();
                // Only a fixed message is shown; the VolleyError detail is not included.
                Toast.makeText(Registration.this, "CONNECTION ERROR ", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable throws NullPointerException on a null value, so every value here has
                // to be non-null; the image strings are set just above and the text values come
                // from getText or spinner rows.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("comname", comName);
                params.put("ownername", ownerName);
                params.put("shopadd", shopAdd);
                // Only mobile, refrin and asorin are trimmed; the other values go as typed.
                params.put("mobile", mobileNo.trim());
                params.put("postalcode", postalCode);
                params.put("refrin", refRin.trim());
                params.put("asorin", asoRin.trim());
                params.put("shoptype", shopType);
                params.put("compct", comPct);
                params.put("district", district);
                params.put("thana", thana);
                params.put("odcno", odcnumber);
                params.put("nidf", ConvertImageNidF);
                params.put("nidb", ConvertImageNidB);
                params.put("tradef", ConvertImageTradeF);
                params.put("tin", ConvertImageTin);
                params.put("ownerimage", ConvertOwnersImage);

                return params;
            }
        };

        requestQueue.add(stringRequest);
        // The dialog says Processing while the upload runs; the response or error handler closes
        // it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("Retail Portal");
        mProgressDialog.setMessage("Processing....");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.show();
    }


    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Photo Gallery",
                "Camera"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                choosePhotoFromGallery();
                                break;
                            case 1:
                                takePhotoFromCamera();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    public void choosePhotoFromGallery() {
        GalIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(Intent.createChooser(GalIntent, "Select Image from Gallery"), 2);
    }

    private void takePhotoFromCamera() {
        CamIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        file = new File(Environment.getExternalStorageDirectory(),
                "file" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        uri = FileProvider.getUriForFile(this, "pallab.example.app.abl.fileprovider", file);
        CamIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        CamIntent.putExtra("return-data", true);
        startActivityForResult(CamIntent, 0);
    }

    //Cropping Image
    private void cropImage() {

        try {
            CropIntent = new Intent("com.android.camera.action.CROP");
            CropIntent.setDataAndType(uri, "image/*");
            CropIntent.putExtra("crop", "true");
            CropIntent.putExtra("outputX", 180);
            CropIntent.putExtra("outputY", 180);
            CropIntent.putExtra("aspectX", 4);
            CropIntent.putExtra("aspectY", 3);
            CropIntent.putExtra("scaleUpIfNeeded", false);
            CropIntent.putExtra("return-data", true);
            startActivityForResult(CropIntent, 1);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Handles only the cropper's request code: the cropped image's URI is shown in the slot chosen
     * by indicator, then decoded and scaled down for upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results for any other request code pass through without effect here.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            // On cancel neither branch runs, so the slot keeps its earlier preview and bitmap.
            if (resultCode == RESULT_OK) {
                // indicator picks the slot; a value outside 1 to 7 matches no branch and the
                // result is dropped.
                if (indicator == 1) {
                    nidFuri = result.getUri();
                    imgNidF.setImageURI(nidFuri);
                    // try-with-resources closes the stream when the block ends, even if reading
                    // throws.
                    try (InputStream in = getContentResolver().openInputStream(nidFuri)) {
                        bNidF = BitmapFactory.decodeStream(in);
                        // 200000 is the pixel-area ceiling for reduceBitmapSize; a 1000x800 crop
                        // comes back as 500x400.
                        bNidF = reduceBitmapSize(bNidF, 200000);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (indicator == 2) {
                    nidBuri = result.getUri();
                    imgNidB.setImageURI(nidBuri);
                    // Same steps as slot 1 for the NID back image.
                    try (InputStream in = getContentResolver().openInputStream(nidBuri)) {
                        bNidB = BitmapFactory.decodeStream(in);
                        bNidB = reduceBitmapSize(bNidB, 200000);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (indicator == 3) {
                    tradeFuri = result.getUri();
                    imgTradeF.setImageURI(tradeFuri);
                    // Same steps for the trade front image, one of the five sent to the server.
                    try (InputStream in = getContentResolver().openInputStream(tradeFuri)) {
                        bTradeF = BitmapFactory.decodeStream(in);
                        bTradeF = reduceBitmapSize(bTradeF, 200000);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (indicator == 4) {
                    tradeBuri = result.getUri();
                    imgTradeB.setImageURI(tradeBuri);
                    // Same steps for the trade back image; its preview is not part of the btnNext
                    // check.
                    try (InputStream in = getContentResolver().openInputStream(tradeBuri)) {
                        bTradeB = BitmapFactory.decodeStream(in);
                        bTradeB = reduceBitmapSize(bTradeB, 200000);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (indicator == 5) {
                    tinuri = result.getUri();
                    imgTin.setImageURI(tinuri);
                    // Same steps for the TIN image, one of the five sent to the server.
                    try (InputStream in = getContentResolver().openInputStream(tinuri)) {
                        bTin = BitmapFactory.decodeStream(in);
                        bTin = reduceBitmapSize(bTin, 200000);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (indicator == 6) {
                    signBoarduri = result.getUri();
                    imgShopSign.setImageURI(signBoarduri);
                    // Same steps for the sign board image; its preview is not part of the btnNext
                    // check.
                    try (InputStream in = getContentResolver().openInputStream(signBoarduri)) {
                        bSignBoard = BitmapFactory.decodeStream(in);
                        bSignBoard = reduceBitmapSize(bSignBoard, 200000);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (indicator == 7) {
                    ownerPhotouri = result.getUri();
                    imgOwnerPhoto.setImageURI(ownerPhotouri);
                    // The owner photo is also Base64-encoded into preferences after a successful
                    // send.
                    try (InputStream in = getContentResolver().openInputStream(ownerPhotouri)) {
                        bOwnerPhoto = BitmapFactory.decodeStream(in);
                        bOwnerPhoto = reduceBitmapSize(bOwnerPhoto, 200000);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The library reports its own failure through this result code; the exception text
                // is shown.
                Exception error = result.getError();
                Toast.makeText(this, "Possible Error is : " + error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Answers whether any network is active and connected; both onCreate and the btnNext branch
     * call it before touching the server.
     */
    private boolean isConnected() {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null test;
        // isConnected then requires the link to be usable.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            connected = true;
        return connected;
    }


    // Encode the bitmap to base 64
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        // The whole Base64 string is written to the debug log on every call.
        Log.d("Image Log:", imageEncoded);

        return imageEncoded;
    }

    /**
     * Shrinks a bitmap so its pixel count falls to about MAX_SIZE while keeping its aspect ratio;
     * a bitmap whose ratio works out to 1 or less comes back unchanged, as the same object.
     */
    public static Bitmap reduceBitmapSize(Bitmap bitmap, int MAX_SIZE) {
        double ratioSquare;
        int bitmapHeight, bitmapWidth;
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // The product and the division are both int arithmetic, so the quotient is truncated
        // before becoming a double: 1000x600 gives 600000 / 200000 = 3, while 500x500 gives 250000
        // / 200000 = 1, and that bitmap is returned as it is.
        ratioSquare = (bitmapHeight * bitmapWidth) / MAX_SIZE;
        if (ratioSquare <= 1)
            return bitmap;
        // Dividing each side by the square root of the area ratio divides the area by the ratio
        // itself: a ratio of 3 gives 1.732, so 1000x600 becomes 577x346, about 199600 pixels.
        double ratio = Math.sqrt(ratioSquare);
        int requiredHeight = (int) Math.round(bitmapHeight / ratio);
        int requiredWidth = (int) Math.round(bitmapWidth / ratio);

        // filter true smooths the downscale; the input bitmap is left as it is, and callers here
        // replace their reference with the scaled copy.
        return Bitmap.createScaledBitmap(bitmap, requiredWidth, requiredHeight, true);
    }
}
