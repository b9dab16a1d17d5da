/*
 * Stand-in for the ad library's interstitial listener.
 */
package unnamed;

public interface InterstitialListener {
    void onAdOpened();

    void onAdLoaded();

    void onAdClosed();

    void onAdFailedToLoad(int errorCode);
}
