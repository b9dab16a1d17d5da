/*
 * Stand-in for the native-ad helper: there is no ad service here, so the ad container is left
 * empty and neither ad layout is inflated.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAdLayout;

public class NativeAdHelper {
    public NativeAdHelper(Context context) {
    }

    public void loadNativeAd(FrameLayout adContainer, int googleLayout, NativeAdLayout nativeAdLayout, int facebookLayout) {
        adContainer.removeAllViews();
    }
}
