/*
 * Second splash screen that shows a layout with an ad container and a button opening
 * LOUNCH_Activity with an "ads" extra. On every onCreate it also asks at once for any of five
 * permissions that are not yet granted.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

import unnamed.BannerAdHelper;

public class Splsh_second_activity extends Activity {
    FrameLayout adContainer;
    BannerAdHelper bannerAd;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splsh_second_activity);

        adContainer = (FrameLayout) findViewById(R.id.adContainer);


        // The helper is built with this activity as its context.
        bannerAd = new BannerAdHelper(this);


        findViewById(R.id.let_gooo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // This activity is not finished, so Back from LOUNCH_Activity returns here.
                Intent intent = new Intent(Splsh_second_activity.this, LOUNCH_Activity.class);
                // Both the extra key and its value are the string "ads".
                intent.putExtra("ads", "ads");
                startActivity(intent);

            }
        });


        // The returned flag is not used; the system dialog answers asynchronously and onCreate
        // does not wait for it.
        checkAndRequestPermissions();



    }


    /**
     * Returns true with no dialog when all five are granted; otherwise it requests only the
     * missing ones together under request code 1 and returns false. For example, if only CAMERA is
     * denied, the array passed is just that one permission.
     */
    private boolean checkAndRequestPermissions() {

        int wifiPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE);

        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int vibratePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE);
        // List order follows the checks below, which sets the order passed to the system.
        List<String> missingPermissions = new ArrayList<String>();
        if (wifiPermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.CAMERA);
        }
        if (vibratePermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.VIBRATE);
        }
        if (!missingPermissions.isEmpty()) {
            // The array is sized to the list, so toArray fills it without allocating another.
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), 1);
            return false;
        }
        return true;
    }
}
