/*
 * Serves as the home screen. On creation it loads a native ad, makes four output folders in
 * external storage, and either requests permissions or loads the photo albums right away. Its
 * buttons open the video picker with a "type" extra naming the tool, the album screen, or
 * IMG_SelectionActivity. Before opening IMG_SelectionActivity it sets the static collageFlow flag
 * that that screen reads to choose its size limit and next screen. Albums are loaded only once
 * permissions are no longer needed, either here or in onRequestPermissionsResult.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.brivorio.birthdayphototovideomaker.photoeffect.picker.Video.VideoPickActivity;
import com.exampleqwe.foldergallery.MyApplication;
import com.facebook.ads.NativeAdLayout;

import java.io.File;
import java.util.ArrayList;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

import unnamed.ExitHelper;
import unnamed.NativeAdHelper;
import unnamed.PermissionHelper;

public class LOUNCH_Activity extends AppCompatActivity {

    PermissionHelper permissionHelper;
    /**
     * Set by the videoto and collage buttons. IMG_SelectionActivity reads it to choose the collage
     * path (at most 6 images) or the video path (at least 3).
     */
    public static boolean collageFlow;
    NativeAdHelper nativeAdHelper;
    FrameLayout adContainer;
    /**
     * Not read or written anywhere else in this class.
     */
    ArrayList<Object> items = new ArrayList<>();

    NativeAdLayout nativeAdLayout;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        adContainer = (FrameLayout) findViewById(R.id.adContainer);
        nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_layout);

        nativeAdHelper = new NativeAdHelper(this);
        nativeAdHelper.loadNativeAd(adContainer, R.layout.big_native_adavance, nativeAdLayout, R.layout.native_big);

        // Each folder is created only if missing. mkdirs creates any missing parent folders too,
        // and its boolean result is ignored.
        File cropFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Crop Videos");
        if (!cropFolder.exists())
            cropFolder.mkdirs();

        File convertFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Convert Videos");
        if (!convertFolder.exists())
            convertFolder.mkdirs();

        File audioFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Video to Audio");
        if (!audioFolder.exists())
            audioFolder.mkdirs();

        File statusMakerFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "StatusMaker");
        if (!statusMakerFolder.exists())
            statusMakerFolder.mkdirs();

        // Besides handling permissions, this also colours the status bar on Lollipop and later.
        setupPermissions();
        findViewById(R.id.videocut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LOUNCH_Activity.this, VideoPickActivity.class);
                // The same VideoPickActivity serves three tools, told apart only by the "type"
                // string extra.
                intent.putExtra("type", "videocut");
                startActivity(intent);

            }
        });
        findViewById(R.id.videocrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LOUNCH_Activity.this, VideoPickActivity.class);
                intent.putExtra("type", "videocrop");
                startActivity(intent);
            }
        });

        findViewById(R.id.videotoaudio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LOUNCH_Activity.this, VideoPickActivity.class);
                intent.putExtra("type", "videotoaudio");
                startActivity(intent);
            }
        });
        findViewById(R.id.cration).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LOUNCH_Activity.this, VID_AlbumActivity.class);
                startActivity(intent);

            }
        });
        findViewById(R.id.videoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the activity starts, because IMG_SelectionActivity
                // reads it when Done is pressed, not at launch.
                collageFlow = false;
                Intent intent = new Intent(LOUNCH_Activity.this, IMG_SelectionActivity.class);
                startActivity(intent);

            }
        });
        findViewById(R.id.collage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collageFlow = true;
                startActivity(new Intent(LOUNCH_Activity.this, IMG_SelectionActivity.class));
            }
        });

    }


    private void setupPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(
                    getApplicationContext(),
                    R.color.primaryDark
            ));
        }
        permissionHelper = new PermissionHelper(this);
        // Albums are loaded at once only when nothing is missing. Otherwise loading waits for the
        // result callback.
        if (permissionHelper.needsPermission()) {
            permissionHelper.requestPermissions();
        } else {
            MyApplication.getInstance().loadAlbums();
        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The callback checks permissions again instead of reading grantResults, so a partial
        // grant still leaves the albums unloaded.
        if (!permissionHelper.needsPermission()) {
            MyApplication.getInstance().loadAlbums();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed to ExitHelper with this activity and 0, instead of the default finish.
        ExitHelper.handleBack(this, 0);
    }

}
