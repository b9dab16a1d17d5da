/*
 * Stand-in for the ad library's start-up call: there is no ad service here, so it does nothing.
 */
package unnamed;

import android.content.Context;

public class AdsInitializer {
    public static void initialize(Context context, String appId) {
    }
}
