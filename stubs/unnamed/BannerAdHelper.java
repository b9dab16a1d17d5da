/*
 * Stand-in for the banner-ad helper: there is no ad service here, so no banner is loaded.
 */
package unnamed;

import android.content.Context;

public class BannerAdHelper {
    public BannerAdHelper(Context context) {
    }
}
