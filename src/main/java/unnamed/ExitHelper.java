package unnamed;

import android.app.Activity;

/**
 * Back on the launcher: leaves it, so the screen below it shows again.
 */
public class ExitHelper {
    public static void handleBack(Activity activity, int adCount) {
        activity.finish();
    }
}
