package com.example.pallab.posmachine;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (not part of the test run): starts the manifest's launcher activity
 * against the backend stand-in, waits for its start-up requests, and draws the screen to a PNG.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        idleUntil(() -> {
            Dialog progress = ShadowDialog.getLatestDialog();
            return progress == null || !progress.isShowing();
        });
        System.out.println("Started " + activity.getClass().getName() + "; toast: " + ShadowToast.getTextOfLatestToast());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
