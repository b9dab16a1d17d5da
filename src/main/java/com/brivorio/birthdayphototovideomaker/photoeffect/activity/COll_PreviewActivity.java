/*
 * Shows a saved collage PNG, whose path arrives in the "path" extra, and offers ways to share it.
 * SessionFlags.canGoBack controls navigation. When it is true, the up arrow and back work as
 * usual. When it is false, there is no up arrow, a home menu item appears, and both back and home
 * start LOUNCH_Activity with flags that clear the task. Sharing sends an ACTION_SEND image intent
 * with a file Uri, either limited to one installed package or open to any app through a chooser.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

import unnamed.ActivityNavigator;
import unnamed.SessionFlags;

public class COll_PreviewActivity extends AppCompatActivity {
    private ImageView collageImage;
    private File imageFile;
    private TextView whatsAppText, facebookText, instagramText, moreText;
    private Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_preview);
        init();
        setListeners();

    }

    private void init() {
        // The "path" extra is required; if it is missing, getStringExtra returns null and the File
        // constructor throws NullPointerException.
        imageFile = new File(getIntent().getStringExtra("path"));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Apply the custom font to the toolbar title view
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView titleView = (TextView) child;
                Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "textfont/" + getString(R.string.proximanovasoftsemibold));
                // Only the child whose text equals the activity title is restyled, and the loop
                // stops at the first match.
                if (titleView.getText().equals(getTitle())) {
                    titleView.setTypeface(myTypeface);
                    titleView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    titleView.setTextSize(18);
                    break;
                }
            }
        }
        // The up arrow is shown only when the preview can simply return to the previous screen.
        if (SessionFlags.canGoBack) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        collageImage = (ImageView) findViewById(R.id.image_collage);
        // decodeFile returns null for a missing or unreadable file, which leaves the ImageView
        // empty instead of failing.
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        collageImage.setImageBitmap(bitmap);
        whatsAppText = (TextView) findViewById(R.id.tvWhatsApp);
        facebookText = (TextView) findViewById(R.id.tvFacebook);
        instagramText = (TextView) findViewById(R.id.tvInstagram);
        moreText = (TextView) findViewById(R.id.tvMore);

    }

    private void setListeners() {

        whatsAppText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp("com.whatsapp", "Whatsapp");
            }
        });

        facebookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp("com.facebook.katana", "Facebook");
            }
        });

        instagramText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp("com.instagram.android", "Instagram");
            }
        });
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without setPackage, the chooser lists every app that accepts an image share.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                Uri imageUri = Uri.fromFile(imageFile);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));

            }
        });
    }


    /**
     * Builds the same image share intent as the general share, but restricts it to packageName. If
     * that package is not installed, only a toast naming appName is shown.
     */
    public void shareToApp(String packageName, String appName) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        Uri imageUri = Uri.fromFile(imageFile);
        sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        if (isAppInstalled(packageName, this)) {
            sendIntent.setPackage(packageName);
            startActivity(Intent.createChooser(sendIntent, "Share Image"));
        } else {
            Toast.makeText(getApplicationContext(), "Please Install " + appName, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which is turned into
     * false; any other exception is not caught.
     */
    private boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back cannot return to the editor, which finished itself after saving, so it restarts the
        // launch screen with a cleared task instead.
        if (!SessionFlags.canGoBack) {
            Intent intent = new Intent(this, LOUNCH_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Back starts the launch screen through ActivityNavigator.launch with the toolbar,
            // while the home item below calls startActivity directly.
            ActivityNavigator.launch(toolbar, intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The home item exists only in the mode without an up arrow, and onOptionsItemSelected
        // handles it under the same condition.
        if (!SessionFlags.canGoBack) {
            getMenuInflater().inflate(R.menu.menu_home, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!SessionFlags.canGoBack) {
            if (item.getItemId() == R.id.menu_home) {
                Intent intent = new Intent(this, LOUNCH_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        return super.onOptionsItemSelected(item);
    }


}
