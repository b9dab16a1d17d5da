/*
 * Shows a splash screen and, when a network connection is present, requests the remote config
 * named "FacebookGoogle". It copies the ad unit ids from that config into static fields,
 * initialises the ad SDK and tries one interstitial before moving on to Splsh_second_activity.
 * Without a connection it waits five seconds and opens the same screen. The lifecycle callbacks
 * keep the isActive flag, which is read when the interstitial finishes loading. Each of these
 * outcomes starts Splsh_second_activity and finishes this activity: config failure, ad failure, ad
 * closed, the "NA" id, a setup exception and the offline wait.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

import unnamed.ConfigError;
import unnamed.ConfigListener;
import unnamed.ConfigManager;
import unnamed.ConfigRequest;
import unnamed.InterstitialAd;
import unnamed.InterstitialListener;
import unnamed.AdRequest;
import unnamed.AdsInitializer;
import unnamed.RemoteConfig;

public class SplshAcitivty extends AppCompatActivity {

    /**
     * True from onStart until onPause, onStop or onDestroy clears it; onAdLoaded reads it to
     * choose between showing the ad and moving on.
     */
    public boolean isActive = true;
    ConfigRequest configRequest;

    /**
     * Because these are static, they outlive this activity and any class can read them; until a
     * config has loaded, all of them except adNetworkName are null.
     */
    public static String facebookBannerId, googleBannerId, facebookInterId,
            googleInterId, facebookNativeId, googleNativeId, googleAppId, adNetworkName = "google";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_LAYOUT_NO_LIMITS lets the window lay out past the screen decorations; it is applied
        // only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.splsh_activity);


        loadAds();
    }

    public void loadAds() {

        // Without a connection no config request is made, and the splash falls back to a fixed
        // delay.
        if (isNetworkAvailable()) {
            configRequest = ConfigManager.getInstance().createRequest("FacebookGoogle");

            configRequest.addListener(new ConfigListener() {


                @Override
                public void onConfigFailed(@NonNull ConfigError configError) {
                    openNextScreen(new Intent(SplshAcitivty.this, Splsh_second_activity.class));
                }

                @Override
                public void onConfigLoaded(@NonNull RemoteConfig remoteConfig) {
                    // Concatenating with "" turns each value into a String, so a null value
                    // becomes the text "null" rather than a null field.
                    facebookBannerId = "" + remoteConfig.getEntry("facebook_banner").getValue();
                    facebookInterId = "" + remoteConfig.getEntry("facebook_inter").getValue();
                    facebookNativeId = "" + remoteConfig.getEntry("facebook_native").getValue();

                    googleAppId = "" + remoteConfig.getEntry("google_app_id").getValue();
                    googleBannerId = "" + remoteConfig.getEntry("google_banner").getValue();
                    googleInterId = "" + remoteConfig.getEntry("google_inter").getValue();
                    googleNativeId = "" + remoteConfig.getEntry("google_nativie_adavance").getValue();
                    // The SDK gets the fetched app id before the interstitial request below is
                    // built.
                    AdsInitializer.initialize(SplshAcitivty.this, googleAppId);
                    Log.d("Ad____", "====" + remoteConfig.getEntry("google_inter").getValue());

                    // The interstitial is tried only when google_inter, its unit id, is non-empty;
                    // either way the next screen opens.
                    Intent intent = new Intent(SplshAcitivty.this, Splsh_second_activity.class);
                    if (!googleInterId.equals("")) {
                        showInterstitialThen(intent);
                    } else {
                        openNextScreen(intent);
                    }

                }
            });

        } else {

            // A Handler created here posts to the main thread, so the runnable starts the next
            // screen on the UI thread after 5000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent mainIntent = new Intent(SplshAcitivty.this, Splsh_second_activity.class);
                    startActivity(mainIntent);
                    SplshAcitivty.this.finish();
                }
            }, 5000);


        }

    }

    /**
     * Looks only at the active network: true when one exists and is connected or connecting, false
     * when there is none.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    @Override
    public void onStart() {
        isActive = true;
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    /**
     * Pausing already clears the flag, so an ad that loads while something covers the splash is
     * skipped and the next screen opens instead.
     */
    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }


    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
    }

    /**
     * Builds a default request, attaches a listener whose closed, failed and not-shown outcomes
     * all continue to intent, then loads an interstitial for googleInterId; an exception during
     * setup also continues to intent.
     */
    private void showInterstitialThen(final Intent intent) {
        try {


            final AdRequest adRequest = new AdRequest.AdRequestBuilder().build();

            final InterstitialAd interstitialAd = new InterstitialAd(this);
            // The listener is attached before the unit id is set and the load starts, so it is in
            // place for callbacks fired by that load.
            interstitialAd.setAdListener(new InterstitialListener() {
                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLoaded() {
                    // Show the ad only while the splash is still in the foreground
                    if (interstitialAd.isLoaded() && isActive) {
                        interstitialAd.show();
                    } else {
                        openNextScreen(intent);
                    }
                }

                @Override
                public void onAdClosed() {

                    // Runs after a shown ad is dismissed; this is the only way forward once show()
                    // has been called.
                    openNextScreen(intent);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                    openNextScreen(intent);
                }


            });


            interstitialAd.setAdUnitId(googleInterId);


            // A unit id equal to "NA" skips the load and continues straight away.
            if (!interstitialAd.getAdUnitId().equals("NA")) {
                interstitialAd.loadAd(adRequest);


            } else {
                openNextScreen(intent);
            }
        } catch (Exception e) {

            openNextScreen(intent);
            e.printStackTrace();
        }
    }

    /**
     * Finishing after startActivity takes the splash off the back stack, so Back from the next
     * screen does not return here.
     */
    public void openNextScreen(Intent intent) {
        startActivity(intent);
        finish();

    }


}
