/*
 * Checks read and write external storage against the activity on each call, so the result reflects
 * grants made after construction. requestPermissions asks only for the ones still missing, under
 * request code 2, which the activity's permission result callback can match.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage permissions the albums need.
 */
public class PermissionHelper {
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int REQUEST_CODE = 2;
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean needsPermission() {
        return !missingPermissions().isEmpty();
    }

    public void requestPermissions() {
        List<String> missing = missingPermissions();
        // The answer arrives later in the activity's onRequestPermissionsResult. When nothing is
        // missing, the array is empty.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    private List<String> missingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
