/*
 * Tests the two licence screens, each reached by building Home and clicking one of its buttons.
 * They check fields filled from the login_credentials and DATE_TIME_DATA preferences, the time
 * pickers, the phone-id permission flow, the back button, and what each screen posts to
 * BackendStub and shows as a toast. Robolectric gives each test fresh preferences, so values
 * stored in one test do not carry into another.
 */
package com.example.pallab.posmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import pallab.example.app.abl.R;

public class LicenceScreensTest extends AppTestBase {
    /**
     * Matches the intent that an activity-result permission request starts, so a test can pick it
     * out among the others the screen started.
     */
    private static final Predicate<Intent> ASKS_PERMISSION =
            intent -> "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction());

    /**
     * Home is built directly, without sign-in, and the returned screen is the next component
     * intent the click started.
     */
    private static Activity openFromHome(int button) throws Exception {
        Activity home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(button).performClick();
        return follow(home);
    }

    private static SharedPreferences credentials() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login_credentials", Context.MODE_PRIVATE);
    }

    /**
     * Seeds the four keys the licence screens read at start; termenial is spelt as the screens
     * read it.
     */
    private static void storeTerminal() {
        credentials().edit().putString("licenseno", "LIC-9").putString("termenial", "T-4")
                .putString("username", "user4").putString("zid", "Z-2").commit();
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * Grants READ_PHONE_STATE and sets the device IMEI, so a screen that reads the phone id at
     * start gets this value; null leaves no IMEI to read.
     */
    private static void grantPhoneState(String imei) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setImei(imei);
    }

    @Test
    public void fieldsFillFromStoredTerminalAndTimes() throws Exception {
        storeTerminal();
        RuntimeEnvironment.getApplication().getSharedPreferences("DATE_TIME_DATA", Context.MODE_PRIVATE)
                .edit().putString("start_time", "08:30").commit();
        Activity screen = openFromHome(R.id.btnShopLoginCredentials);
        assertEquals("LIC-9", text(screen, R.id.etLicId));
        assertEquals("T-4", text(screen, R.id.etTerminal));
        assertEquals("user4", text(screen, R.id.etUserName));
        assertEquals("Z-2", text(screen, R.id.etBizId));
        // start_time comes from the stored value, while end_time and the location interval have
        // nothing stored and show the screen's defaults, 17:00 and 10.
        assertEquals("08:30", text(screen, R.id.etStartTime));
        assertEquals("17:00", text(screen, R.id.etEndTime));
        assertEquals("10", text(screen, R.id.etLocationInterval));
    }

    @Test
    public void saveSendsLicenceAndPhoneIdAndShowsTheRefusal() throws Exception {
        grantPhoneState("356938035643809");
        Activity screen = openFromHome(R.id.btnShopLoginCredentials);
        screen.findViewById(R.id.btnLoginSave).performClick();
        // An empty licence is refused with a toast.
        assertEquals("Please Enter License!!", ShadowToast.getTextOfLatestToast());

        // Removing the form recorded for this path makes sure the one read below comes from the
        // second click.
        BackendStub.lastForms.remove("/pos/getlicenseN.php");
        ((EditText) screen.findViewById(R.id.etLicId)).setText("LIC-1");
        screen.findViewById(R.id.btnLoginSave).performClick();
        // awaitToast keeps idling until the network answer arrives; the screen turns the refusal
        // into a toast naming the Volley error class.
        awaitToast("CONNECTION ERROR: com.android.volley.AuthFailureError");
        Map<String, String> posted = BackendStub.lastForms.get("/pos/getlicenseN.php");
        assertEquals("LIC-1", posted.get("license"));
        // The emi field carries the IMEI granted above.
        assertEquals("356938035643809", posted.get("emi"));
    }

    @Test
    public void timeFieldsPickAndStoreTwentyFourHourTimes() throws Exception {
        Activity screen = openFromHome(R.id.btnShopLoginCredentials);
        SharedPreferences times = screen.getSharedPreferences("DATE_TIME_DATA", Context.MODE_PRIVATE);
        int[] fields = {R.id.etStartTime, R.id.etEndTime};
        String[] keys = {"start_time", "end_time"};
        for (int i = 0; i < 2; i++) {
            screen.findViewById(fields[i]).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            assertTrue(((ShadowTimePickerDialog) shadowOf(picker)).getIs24HourView());
            // The loop sets 9:05 for the start field and 18:05 (9 + 1 * 9) for the end field; both
            // must come back zero-padded in 24-hour form, in the field and under the matching
            // DATE_TIME_DATA key.
            picker.updateTime(9 + i * 9, 5);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            String expected = i == 0 ? "09:05" : "18:05";
            assertEquals(expected, text(screen, fields[i]));
            assertEquals(expected, times.getString(keys[i], ""));
        }
    }

    @Test
    public void phoneIdIsStoredOnceGrantedAndAskedForUntilThen() throws Exception {
        Activity screen = openFromHome(R.id.btnShopLoginCredentials);
        assertFalse(credentials().contains("imeino"));
        // With the permission not held, opening the screen starts a request for READ_PHONE_STATE
        // alone.
        Intent asked = started(screen, ASKS_PERMISSION);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        // Answers the request as denied; the screen then asks again and still stores no imeino.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent(asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_DENIED}));
        started(screen, ASKS_PERMISSION);
        assertFalse(credentials().contains("imeino"));

        grantPhoneState("356938035643809");
        openFromHome(R.id.btnShopLoginCredentials);
        // Once granted, the next screen opened stores the IMEI under imeino.
        assertEquals("356938035643809", credentials().getString("imeino", ""));

        grantPhoneState(null);
        openFromHome(R.id.btnShopLoginCredentials);
        // With no IMEI available, imeino gets a 36-character value shaped like a UUID: 8 hex
        // digits, a dash, then 27 hex digits or dashes.
        assertTrue(credentials().getString("imeino", "").matches("[0-9a-f]{8}-[0-9a-f-]{27}"));
    }

    @Test
    public void backClosesBothLicenceScreens() throws Exception {
        for (int button : new int[] {R.id.btnShopLoginCredentials, R.id.btnShopLoginCredentialsNew}) {
            Activity screen = openFromHome(button);
            screen.findViewById(R.id.ibtnBack).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void licenceLookupFillsFieldsAndReportsTheRefusal() throws Exception {
        storeTerminal();
        Activity screen = openFromHome(R.id.btnShopLoginCredentialsNew);
        assertEquals("LIC-9", text(screen, R.id.etLicId));
        assertEquals("T-4", text(screen, R.id.etTerminal));
        assertEquals("user4", text(screen, R.id.etUserName));
        assertEquals("Z-2", text(screen, R.id.etBizId));

        ((EditText) screen.findViewById(R.id.etLicId)).setText("LIC 7&8");
        screen.findViewById(R.id.btnLoginSave).performClick();
        // This screen posts to the /ablexpress/ path rather than /pos/, and a refusal leaves the
        // typed licence in its field.
        awaitToast("No License Found!!!");
        assertEquals("LIC 7&8", BackendStub.lastForms.get("/ablexpress/getlicenseN.php").get("license"));
        assertEquals("LIC 7&8", text(screen, R.id.etLicId));
    }
}
