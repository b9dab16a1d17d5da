/*
 * Shows video-building progress as an animated circular fill with a percentage label, and opens
 * the player when the build finishes. The activity registers itself as MyApplication's progress
 * listener while resumed and unregisters in onStop. Image-preparation progress maps to 0–25 on the
 * bar and video-encoding progress to 25–100, each via runOnUiThread. Each accepted update starts a
 * 300 ms animation whose frames set the label, the progress and a wave colour blended from red to
 * green. When creation finishes, the player opens in a cleared task and this screen finishes.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.brivorio.birthdayphototovideomaker.photoeffect.service.CreateVideoService;
import com.brivorio.birthdayphototovideomaker.photoeffect.view.CircularFillableLoaders;
import com.exampleqwe.foldergallery.MyApplication;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

import unnamed.OnProgressListener;

public class PRO_Activity extends AppCompatActivity implements OnProgressListener {
    private MyApplication app;
    private int resultCode;
    private CircularFillableLoaders progressView;
    private TextView progressText;
    private String outputPath;
    /**
     * Scratch HSV arrays: the start and end colours are converted once in loadColors, and
     * currentHsv is refilled on every animation frame.
     */
    final float[] currentHsv = new float[3];
    final float[] endHsv = new float[3];
    final float[] startHsv = new float[3];
    private int startColor, endColor;
    /**
     * Cleared when an animation starts and set again when it ends or is cancelled. While it is
     * false, incoming progress values are dropped.
     */
    boolean canUpdate = true;
    /**
     * The target of the last accepted animation, and the start point for the next one.
     */
    float currentProgress = 0;
    /**
     * Static handle to the most recently created instance, set in onCreate and cleared when that
     * instance is destroyed.
     */
    public static Activity instance = null;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_progress);
        // Keeps the screen on while the video is built.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        app = MyApplication.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(
                    getApplicationContext(),
                    R.color.primaryDark
            ));
        }
        bindViews();
        loadColors();
    }

    private void bindViews() {
        progressView = (CircularFillableLoaders) findViewById(R.id.circularProgress);
        progressText = (TextView) findViewById(R.id.tvProgress);
    }

    private void loadColors() {
        startColor = getResources().getColor(R.color.red_material);
        endColor = getResources().getColor(R.color.m_green_accent);
        Color.colorToHSV(startColor, startHsv);
        Color.colorToHSV(endColor, endHsv);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Progress callbacks reach this screen only between onResume and onStop, and the listener
        // is cleared again in onStop.
        app.setOnProgressListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        app.setOnProgressListener(null);
        MyApplication.isServiceRunning(this, CreateVideoService.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still points here, so a newer instance that set it
        // is not erased.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onCreationFinished(String path) {
        outputPath = path;
        // The path is stored in a field because ResultRunnable reads it later on the main thread.
        runOnUiThread(new ResultRunnable());
    }

    /**
     * Blends each ARGB channel linearly from fromColor (fraction = 0) to toColor (fraction = 1),
     * truncating toward zero. For example, fraction = 0.5 with red 200 to 0 gives
     * 200 + (int)(-100) = 100.
     */
    public Integer blendColor(float fraction, Integer fromColor, Integer toColor) {
        int toAlpha = Color.alpha(toColor);
        int fromAlpha = Color.alpha(fromColor);
        int toRed = Color.red(toColor);
        int fromRed = Color.red(fromColor);
        int toGreen = Color.green(toColor);
        int fromGreen = Color.green(fromColor);
        int toBlue = Color.blue(toColor);
        int fromBlue = Color.blue(fromColor);
        return Color.argb(fromAlpha + (int) ((toAlpha - fromAlpha) * fraction), fromRed + (int) ((toRed - fromRed) * fraction), fromGreen + (int) ((toGreen - fromGreen) * fraction), fromBlue + (int) (fraction * (toBlue - fromBlue)));
    }

    /**
     * Updates that arrive during a running animation are discarded and leave currentProgress
     * unchanged. For example, if 10→20 is running and 22 arrives, it is dropped and the next
     * accepted value animates from 20.
     */
    private synchronized void animateProgress(float progress) {
        Log.e("progress", "progress__" + progress);
        if (canUpdate) {
            ValueAnimator animator = ValueAnimator.ofFloat(currentProgress, progress);
            animator.setDuration(300);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ProgressUpdateListener());
            animator.addListener(new AnimatorStateListener());
            animator.start();
            currentProgress = progress;
        }
    }

    class AnimatorStateListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            canUpdate = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            canUpdate = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            canUpdate = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated value is on a 0–100 scale, so it is divided by 100 to interpolate each
            // HSV component between the start and end colours.
            currentHsv[0] = (startHsv[0] + ((((float) animation.getAnimatedValue()) * (endHsv[0] - startHsv[0])) / 100.0f));
            currentHsv[1] = (startHsv[1] + ((((float) animation.getAnimatedValue()) * (endHsv[1] - startHsv[1])) / 100.0f));
            currentHsv[2] = (startHsv[2] + ((((float) animation.getAnimatedValue()) * (endHsv[2] - startHsv[2])) / 100.0f));
            float val = (float) animation.getAnimatedValue();
            // The value is zero-padded to a width of 5 with two decimals, so 7.5 shows as
            // "Preparing Video 07.50%".
            progressText.setText(String.format("Preparing Video %05.2f%%", val));
            // The wave colour blends red toward green: at 50 on the bar, half of each channel's
            // difference is applied.
            progressView.setWaveColor(blendColor(((float) animation.getAnimatedValue()) / 100.0f, startColor, endColor));
            progressView.setProgress(val);
        }
    }


    @Override
    public void onImageProgress(final float progress) {
        if (progressView != null) {
            runOnUiThread(new Runnable() {


                @Override
                public void run() {
                    // Image preparation fills the first quarter of the bar
                    PRO_Activity.this.animateProgress(((progress * 25.0f) / 100.0f));
                }
            });
        }
    }

    @Override
    public void onVideoProgressFrameUpdate(final float progress) {
        Log.e("TAG", "onVideoProgressFrameUpdate: " + progress);
        if (progressView != null) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Video encoding fills the remaining three quarters
                    PRO_Activity.this.animateProgress(((progress * 75.0f) / 100.0f) + 25.0f);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {

    }

    class ResultRunnable implements Runnable {
        @Override
        public void run() {
            resultCode = 101;
            handleResult(outputPath);
        }
    }

    private void handleResult(String outPath) {
        Intent intent = new Intent(this, VID_PlayActivity.class);
        // NEW_TASK together with CLEAR_TASK starts the player in a fresh task, removing the
        // screens behind it. finish() then closes this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The output path travels to the player as the EXTRA_TEXT string extra.
        intent.putExtra(Intent.EXTRA_TEXT, outPath);
        startActivity(intent);
        finish();
    }
}
