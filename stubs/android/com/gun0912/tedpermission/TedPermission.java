// Stand-in for the TedPermission 2.x library, which no registry here serves. Permissions already
// held are reported granted at once; otherwise the system's own prompt asks for them, through the
// activity's result registry, and its answer reaches the listener later.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TedPermission {
    private static int requests;
    private final Context context;
    private PermissionListener listener;
    private String deniedMessage;
    private String[] permissions = {};
    private ActivityResultLauncher<String[]> launcher;

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /** The system's prompt is the only one shown, so no rationale dialog comes before it. */
    public TedPermission setRationaleMessage(String rationaleMessage) {
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        boolean held = true;
        for (String permission : permissions) {
            held &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (held) {
            listener.onPermissionGranted();
            return;
        }
        launcher = ((ComponentActivity) context).getActivityResultRegistry().register("tedpermission" + requests++,
                new ActivityResultContracts.RequestMultiplePermissions(), answer -> {
                    launcher.unregister();
                    report(answer);
                });
        launcher.launch(permissions);
    }

    private void report(Map<String, Boolean> answer) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!Boolean.TRUE.equals(answer.get(permission))) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
            listener.onPermissionDenied(denied);
        }
    }
}
