/*
 * Tests the sign-in screen, reached as a user does, through the sign-up link of the launcher
 * registration screen. They check the support number fetched at start, the mobile number checks,
 * signing in with BackendStub's known account, the stored profile, the route to Home and on to
 * both licence screens, and the confirm row that only a stored registrations key shows.
 */
package com.example.pallab.posmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pallab.example.app.abl.R;

public class SigninTest extends AppTestBase {

    private static Signin openSignin() throws Exception {
        Activity registration = launch();
        registration.findViewById(R.id.txt_signup).performClick();
        return (Signin) follow(registration);
    }

    private static void signIn(Signin signin, String mobile, String password) {
        ((EditText) signin.findViewById(R.id.etMobile)).setText(mobile);
        ((EditText) signin.findViewById(R.id.etPass)).setText(password);
        signin.findViewById(R.id.btnSignin).performClick();
    }

    @Test
    public void phoneIconDialsTheFetchedSupportNumber() throws Exception {
        Signin signin = openSignin();
        // apiomobile is filled only after the start-up request answers, so the click waits for it.
        idleUntil(() -> !signin.apiomobile.isEmpty());
        signin.findViewById(R.id.phone_call).performClick();
        Intent dial = shadowOf(signin).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01900000000", dial.getDataString());
    }

    @Test
    public void signInChecksInputThenOpensHomeForAKnownAccount() throws Exception {
        Signin signin = openSignin();
        signIn(signin, "0171111111", "secret");
        // Ten digits is refused, and so is eleven digits with an empty password, both with the
        // same toast text; the count of two shows that no other toast came between them.
        assertEquals("Invalid Mobile Number!!", ShadowToast.getTextOfLatestToast());
        signIn(signin, "01711111111", "");
        assertEquals("Invalid Mobile Number!!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());

        SharedPreferences stored = signin.getSharedPreferences("login_credentials", Activity.MODE_PRIVATE);
        signIn(signin, "01711111111", "secret");
        // The signin key marks a completed sign-in; waiting for it has to come before follow,
        // which fails if Home has not yet been started.
        idleUntil(() -> stored.contains("signin"));
        assertTrue(follow(signin) instanceof Home);
        assertEquals("01711111111", stored.getString("username", ""));
        assertEquals("Rahman Store", stored.getString("vendorName", ""));
        // compct is stored as text, e.g. 2.5.
        assertEquals("2.5", stored.getString("compct", ""));

        signIn(signin, "01711111111", "wrong");
        // A wrong password for the same mobile gives the Error!! toast.
        awaitToast("Error!!");
    }

    @Test
    public void homeOpensBothLicenceScreens() throws Exception {
        Signin signin = openSignin();
        signIn(signin, "01711111111", "secret");
        idleUntil(() -> signin.getSharedPreferences("login_credentials", Activity.MODE_PRIVATE).contains("signin"));
        Activity home = follow(signin);

        home.findViewById(R.id.btnShopLoginCredentials).performClick();
        assertTrue(follow(home) instanceof ShopLoginCredentials);
        home.findViewById(R.id.btnShopLoginCredentialsNew).performClick();
        assertTrue(follow(home) instanceof ShopLoginCredentialsNew);
    }

    @Test
    public void confirmRowShowsOnlyAfterARegistrationAndBackCloses() throws Exception {
        Signin signin = openSignin();
        assertEquals(View.GONE, signin.findViewById(R.id.rl_confirmbtn).getVisibility());

        RuntimeEnvironment.getApplication().getSharedPreferences("login_credentials", Activity.MODE_PRIVATE)
                .edit().putString("registrations", "regDone").commit();
        Signin registered = openSignin();
        assertEquals(View.VISIBLE, registered.findViewById(R.id.rl_confirmbtn).getVisibility());

        registered.findViewById(R.id.ibtnBack).performClick();
        assertTrue(registered.isFinishing());
    }
}
