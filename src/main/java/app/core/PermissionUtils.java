package app.core;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public abstract class PermissionUtils {

    /**
     * Returns false both when denied and while a request is in progress; the outcome reaches the
     * activity's onRequestPermissionsResult with request code 225.
     */
    public static boolean ensurePermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            requestPermission(activity, permission);
        }

        return false;
    }

    private static void requestPermission(Activity activity, String permission) {
        ActivityCompat.requestPermissions(
                activity,
                new String[]{ permission},
                225
        );
    }
}
