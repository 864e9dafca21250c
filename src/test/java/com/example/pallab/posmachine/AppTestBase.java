/*
 * Shared base for the Robolectric screen tests: it starts BackendStub before each test and opens
 * screens either from the manifest's launcher intent or from intents an open screen has started.
 * Each opened activity is built from the intent's class name and driven through setup, so it is
 * already created and resumed when the test touches it. idleUntil waits for work that finishes on
 * other threads.
 */
package com.example.pallab.posmachine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

/** Opens screens the way the app does and waits for what the backend stand-in answers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    @Before
    public void startBackend() throws Exception {
        BackendStub.start();
    }

    /** The manifest's launcher activity, as the host starts it. */
    static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", intent);
        return open(intent);
    }

    /** Opens the next screen of this app that the given one started. */
    static Activity follow(Activity from) throws Exception {
        // Only intents naming a component are taken, so implicit ones, such as a permission
        // request, are consumed and passed over on the way.
        return open(started(from, intent -> intent.getComponent() != null));
    }

    /** The next intent the activity started that is wanted, passing over others such as permission requests. */
    static Intent started(Activity from, Predicate<Intent> wanted) {
        Intent intent;
        do {
            // Each call removes the intent from the activity's record, so later calls never see it
            // again; an empty record fails the test.
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("nothing wanted was started", intent);
        } while (!wanted.test(intent));
        return intent;
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        // The intent must name an explicit component whose class is an Activity on the test class
        // path, or this throws.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Polls rather than blocks: each pass runs the main thread's queued tasks, so answers posted
     * back from network threads get handled, then checks the condition; the 20 ms sleep gives
     * those threads time, and the 15000 ms deadline turns a hang into a failure naming the latest
     * toast.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(20);
        }
    }

    static void awaitToast(String text) throws InterruptedException {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
