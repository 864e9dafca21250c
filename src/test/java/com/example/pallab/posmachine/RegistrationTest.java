/*
 * Tests the registration screen, the manifest's launcher activity, so each test starts it through
 * launch. They cover the district and thana lists, the shop categories and ODC numbers fetched
 * through BackendStub, photo picking, the sign-in and terms links, the form checks before
 * registering, and what a registration stores. Photos are picked by answering the screen's
 * ACTION_PICK intent with a PNG made in the TemporaryFolder, which the rule deletes after each
 * test.
 */
package com.example.pallab.posmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import pallab.example.app.abl.R;

public class RegistrationTest extends AppTestBase {
    /**
     * Matches the picker intent a photo button starts, passing over any others the screen started.
     */
    private static final Predicate<Intent> PICK = intent -> Intent.ACTION_PICK.equals(intent.getAction());
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pickingADistrictFillsItsThanas() throws Exception {
        Registration registration = (Registration) launch();
        Spinner district = registration.findViewById(R.id.spinnerDistrict);
        Spinner thana = registration.findViewById(R.id.spinnerThana);
        // Position 0 is a header entry, not a district.
        assertEquals("Select District", district.getItemAtPosition(0));

        district.setSelection(indexOf(district, "Bagerhat"));
        // Thanas are filled only after the selection callback runs on the main looper, so the test
        // idles until more than the header is listed.
        idleUntil(() -> thana.getCount() > 1);
        assertEquals("Select Thana", thana.getItemAtPosition(0));
        assertEquals("MOLLAHAT", thana.getItemAtPosition(1));
        // Ten entries: the header plus nine thanas for Bagerhat.
        assertEquals(10, thana.getCount());

        district.setSelection(indexOf(district, "Rangamati"));
        idleUntil(() -> "JURAICHARI".equals(thana.getItemAtPosition(1)));
        // Starting at 1 skips the header; every real district must bring a new adapter with at
        // least one thana after the header.
        for (int i = 1; i < district.getCount(); i++) {
            Object before = thana.getAdapter();
            district.setSelection(i);
            // before is taken on each pass, so the wait ends only when this selection has replaced
            // the adapter.
            idleUntil(() -> thana.getAdapter() != before);
            assertTrue(district.getItemAtPosition(i) + " has no thanas", thana.getCount() > 1);
        }
    }

    @Test
    public void shopCategoriesLoadFromTheBackend() throws Exception {
        Registration registration = (Registration) launch();
        Spinner category = registration.findViewById(R.id.spinnerShopCat);
        idleUntil(() -> category.getCount() > 0);
        // Five entries: the header and four categories from the backend, Grocery first and
        // Restaurant last.
        assertEquals(5, category.getCount());
        assertEquals("Select Shop Category", category.getItemAtPosition(0));
        assertEquals("Grocery", category.getItemAtPosition(1));
        assertEquals("Restaurant", category.getItemAtPosition(4));
    }

    @Test
    public void odcDistrictFetchesItsNumbers() throws Exception {
        Registration registration = (Registration) launch();
        Spinner odcDistrict = registration.findViewById(R.id.spinnerOdcDist);
        Spinner odcNumber = registration.findViewById(R.id.spinnerOdcNo);

        odcDistrict.setSelection(indexOf(odcDistrict, "Dhaka"));
        // The ODC number list has no header: Dhaka gives exactly DHK-101 and DHK-102.
        idleUntil(() -> odcNumber.getCount() == 2);
        assertEquals("DHK-101", odcNumber.getItemAtPosition(0));
        assertEquals("DHK-102", odcNumber.getItemAtPosition(1));

        odcDistrict.setSelection(indexOf(odcDistrict, "Bogra"));
        // Bogra yields the No Data Available toast, and the list is cleared of Dhaka's numbers.
        awaitToast("No Data Available");
        assertEquals(0, odcNumber.getCount());

        // Keeping the current dialog makes the wait below need a new dialog, opened for Jamalpur
        // and then closed, rather than one left from Bogra.
        Dialog before = ShadowDialog.getLatestDialog();
        odcDistrict.setSelection(indexOf(odcDistrict, "Jamalpur"));
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, odcNumber.getCount());
    }

    @Test
    public void pickedPhotoShowsAndIsKeptReduced() throws Exception {
        Registration registration = (Registration) launch();
        ImageView slot = registration.findViewById(R.id.imgTin);

        pickPhoto(registration, R.id.btnTin, image(1000, 800));
        Object shown = slot.getDrawable();
        Object kept = Registration.bTin;
        assertNotNull(shown);
        // Each side of the kept bitmap is halved: 1000 x 800 becomes 500 x 400.
        assertEquals(500, Registration.bTin.getWidth());
        assertEquals(400, Registration.bTin.getHeight());

        registration.findViewById(R.id.btnTin).performClick();
        // A cancelled pick returns no intent; the same drawable and the same static bitmap
        // instance must remain, hence assertSame rather than assertEquals.
        shadowOf(registration).receiveResult(started(registration, PICK), Activity.RESULT_CANCELED, null);
        assertSame(shown, slot.getDrawable());
        assertSame(kept, Registration.bTin);
    }

    @Test
    public void linksOpenSigninAndTerms() throws Exception {
        Registration registration = (Registration) launch();
        registration.findViewById(R.id.txt_signup).performClick();
        // Only the started intent is checked here, so no Signin activity is built.
        Intent signin = started(registration, intent -> intent.getComponent() != null);
        assertEquals(Signin.class.getName(), signin.getComponent().getClassName());
        // The signinflag extra is registration here, and conregistration after a completed
        // registration below.
        assertEquals("registration", signin.getStringExtra("signinflag"));

        registration.findViewById(R.id.txt_show).performClick();
        Activity terms = follow(registration);
        String page = terms.getString(R.string.terms_condition_filename);
        assertEquals("file:///android_asset/" + page,
                shadowOf((WebView) terms.findViewById(R.id.web)).getLastLoadedUrl());
        // Opening the asset throws if the file named by the string resource is not packaged, which
        // fails the test.
        terms.getAssets().open(page).close();
    }

    @Test
    public void nextChecksTheFormThenRegistersOnce() throws Exception {
        Registration registration = (Registration) launch();
        registration.findViewById(R.id.btnNext).performClick();
        assertEquals("Please Fill All Fields!!", ShadowToast.getTextOfLatestToast());

        fillForm(registration, "01822222222");
        ((EditText) registration.findViewById(R.id.etRefRin)).setText("");
        registration.findViewById(R.id.btnNext).performClick();
        assertEquals("Please Fill All Fields!!", ShadowToast.getTextOfLatestToast());

        ((EditText) registration.findViewById(R.id.etRefRin)).setText("REF-7");
        Spinner thana = registration.findViewById(R.id.spinnerThana);
        thana.setSelection(0);
        // Clearing toasts makes sure the one asserted next comes from this click, since the
        // previous toast has the same text.
        ShadowToast.reset();
        registration.findViewById(R.id.btnNext).performClick();
        assertEquals("Please Fill All Fields!!", ShadowToast.getTextOfLatestToast());

        thana.setSelection(1);
        registration.findViewById(R.id.btnNext).performClick();
        // Success shows as the screen finishing, with its dialog dismissed and Signin started.
        idleUntil(registration::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent signin = started(registration, intent -> intent.getComponent() != null);
        assertEquals(Signin.class.getName(), signin.getComponent().getClassName());
        assertEquals("conregistration", signin.getStringExtra("signinflag"));

        // BackendStub records the posted form by mobile number; spinner choices are posted as
        // their text, e.g. Grocery and Dhaka.
        Map<String, String> posted = BackendStub.registrations.get("01822222222");
        assertEquals("Rahim Traders", posted.get("comname"));
        assertEquals("REF-7", posted.get("refrin"));
        assertEquals("Grocery", posted.get("shoptype"));
        assertEquals("Dhaka", posted.get("district"));
        assertEquals("DHK-101", posted.get("odcno"));
        SharedPreferences stored = registration.getSharedPreferences("login_credentials", Activity.MODE_PRIVATE);
        assertEquals("01822222222", stored.getString("username", ""));
        assertEquals("Rahim Traders", stored.getString("vendorName", ""));
        assertEquals("2", stored.getString("compct", ""));
        assertTrue(stored.getString("image", "").length() > 0);
        // The registrations key is the one that makes Signin show its confirm row.
        assertTrue(stored.contains("registrations"));

        Registration again = (Registration) launch();
        fillForm(again, "01822222222");
        again.findViewById(R.id.btnNext).performClick();
        // A second registration with the same mobile is refused by a toast, and its dialog is
        // closed.
        awaitToast("Mobile number already registered");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nextOfflineAsksForAllFields() throws Exception {
        // Clears the active network before the screen starts.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Registration registration = (Registration) launch();
        registration.findViewById(R.id.btnNext).performClick();
        assertEquals("Please Fill All Fields!!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills the eight text fields, the spinners, five photos and the checkbox, waiting for the
     * lists that come from the backend before choosing from them.
     */
    private void fillForm(Registration registration, String mobile) throws Exception {
        int[] fields = {R.id.etComName, R.id.etOwnersName, R.id.etShopAddress, R.id.etMobile, R.id.etPostalCode,
                R.id.etRefRin, R.id.etAsoRin, R.id.etComPct};
        String[] values = {"Rahim Traders", "Rahim", "12 Lake Road", mobile, "1207", "REF-7", "ASO-3", "2"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) registration.findViewById(fields[i])).setText(values[i]);
        }
        Spinner category = registration.findViewById(R.id.spinnerShopCat);
        idleUntil(() -> category.getCount() > 0);
        // Index 1 is the first category after the header, Grocery.
        category.setSelection(1);
        Spinner district = registration.findViewById(R.id.spinnerDistrict);
        district.setSelection(indexOf(district, "Dhaka"));
        Spinner odcDistrict = registration.findViewById(R.id.spinnerOdcDist);
        odcDistrict.setSelection(indexOf(odcDistrict, "Dhaka"));
        Spinner odcNumber = registration.findViewById(R.id.spinnerOdcNo);
        idleUntil(() -> odcNumber.getCount() > 0);
        ((Spinner) registration.findViewById(R.id.spinnerThana)).setSelection(1);
        File photo = image(640, 480);
        // The same 640 x 480 file serves all five photo buttons.
        for (int button : new int[] {R.id.btnNidF, R.id.btnNidB, R.id.btnTradeF, R.id.btnTin, R.id.btnOwnerPhoto}) {
            pickPhoto(registration, button, photo);
        }
        ((CheckBox) registration.findViewById(R.id.checkB)).setChecked(true);
    }

    /**
     * Writes a black RGB PNG of the given size; the rule deletes it after the test.
     */
    private File image(int width, int height) throws Exception {
        File file = folder.newFile();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static void pickPhoto(Activity activity, int button, File image) {
        activity.findViewById(button).performClick();
        // Answers the pick with RESULT_OK and the file's Uri as data, the shape a picker result
        // has.
        shadowOf(activity).receiveResult(started(activity, PICK), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
    }

    /**
     * Compares by equals from position 0 and throws an AssertionError instead of returning -1, so
     * a missing name fails with its own message.
     */
    static int indexOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                return i;
            }
        }
        throw new AssertionError(item + " not listed");
    }
}
