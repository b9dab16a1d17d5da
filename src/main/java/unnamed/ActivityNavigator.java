package unnamed;

import android.content.Intent;
import android.view.View;

/**
 * Opens a screen from the view that was used to get there.
 */
public class ActivityNavigator {
    public static void launch(View view, Intent intent) {
        view.getContext().startActivity(intent);
    }
}
