// Stand-in for com.github.raldeto.permissive.Permissive of the Permissive library (not served). Written
// from the app's callers (ui/WorkplaceSelectFragment.java); checks and requests through the platform.
package com.github.raldeto.permissive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Permissive {

    private static final AtomicInteger sNextKey = new AtomicInteger();

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for a set of permissions. When all of them are granted (already, or by the user), the
     * granted listener is called with all of them; otherwise the refused listener is called with
     * those that are not granted.
     */
    public static class Request {
        private final String[] mPermissions;
        private PermissionsGrantedListener mGrantedListener;
        private PermissionsRefusedListener mRefusedListener;

        public Request(String... permissions) {
            mPermissions = permissions;
        }

        public Request whenPermissionsGranted(PermissionsGrantedListener listener) {
            mGrantedListener = listener;
            return this;
        }

        public Request whenPermissionsRefused(PermissionsRefusedListener listener) {
            mRefusedListener = listener;
            return this;
        }

        /**
         * Missing permissions are asked for through the activity's result registry (an androidx
         * ComponentActivity), so the answer arrives through the activity's
         * onRequestPermissionsResult; the listeners are called from there.
         */
        public void execute(Activity activity) {
            List<String> missing = new ArrayList<>();
            for (String permission : mPermissions) {
                if (!checkPermission(activity, permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                deliver(activity, null);
                return;
            }
            ActivityResultRegistry registry = ((ComponentActivity) activity).getActivityResultRegistry();
            final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>(1);
            launcher.add(registry.register("permissive_request_" + sNextKey.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    result -> {
                        launcher.get(0).unregister();
                        deliver(activity, result);
                    }));
            launcher.get(0).launch(missing.toArray(new String[0]));
        }

        private void deliver(Context context, Map<String, Boolean> result) {
            List<String> refused = new ArrayList<>();
            for (String permission : mPermissions) {
                boolean granted = (result != null && Boolean.TRUE.equals(result.get(permission)))
                        || checkPermission(context, permission);
                if (!granted) {
                    refused.add(permission);
                }
            }
            if (refused.isEmpty()) {
                if (mGrantedListener != null) {
                    mGrantedListener.onPermissionsGranted(mPermissions);
                }
            } else if (mRefusedListener != null) {
                mRefusedListener.onPermissionsRefused(refused.toArray(new String[0]));
            }
        }
    }
}
