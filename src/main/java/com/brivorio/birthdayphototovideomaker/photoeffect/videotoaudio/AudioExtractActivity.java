/*
 * Reads the video path from SessionFlags, previews it and, after a bitrate button and then done
 * are pressed, writes the MP3 through FfmpegRunner. The prepared listener records the duration and
 * parks the player at 500 ms. A Handler-posted runnable copies the position into the seek bar
 * every 100 ms until touch tracking or onDestroy removes it. Bitrate buttons only store a level
 * from 1 to 6 and set bitrateSelected; showSaveDialog turns that level into FFmpeg arguments. On
 * onFinish, the dialog closes and LOUNCH_Activity replaces this screen.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.videotoaudio;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.brivorio.birthdayphototovideomaker.photoeffect.activity.LOUNCH_Activity;

import java.io.File;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

import unnamed.BannerAdHelper;
import unnamed.FileUtils;
import unnamed.FfmpegListener;
import unnamed.FfmpegRunner;
import unnamed.SessionFlags;

/**
 * Previews SessionFlags.selectedVideoPath and writes its audio track as MP3 to outputPath, at the bitrate
 * picked with the six buttons.
 */
public class AudioExtractActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so each onCreate overwrites it for every reader, and showSaveDialog reads whatever
     * value was last built.
     */
    public static String outputPath;
    public VideoView videoView;
    public ImageView playButton;
    public ImageView cancelImage;
    public ProgressDialog progressDialog;
    public Button bitrate48Button;
    public Button bitrate64Button;
    public Button bitrate128Button;
    public Button bitrate192Button;
    public Button bitrate256Button;
    public Button bitrate320Button;
    /**
     * Level 1–6 maps to 48k, 64k, 128k, 192k, 256k and 320k. It is 0 only before onCreate replaces
     * it with 6.
     */
    public int selectedBitrate = 0;
    public SeekBar seekBar;
    /**
     * Set to 0 on the first prepare and used as the seek target on every later prepare; nothing
     * else shown writes it.
     */
    public int seekPosition;
    public TextView durationText;
    public TextView durationLeftText;
    public int totalDuration;
    public int duration;
    public String inputPath;
    public ImageView doneButton;
    public TextView cancelText;
    Dialog saveDialog;
    public String[] ffmpegArgs;
    public Runnable progressUpdater = new ProgressRunnable();
    /**
     * Gates saving. It starts false even though selectedBitrate defaults to 6, so the user must
     * press a bitrate button before done opens the save dialog.
     */
    Boolean bitrateSelected = false;
    public boolean isFirstPrepare = true;
    /**
     * Created during construction on the main thread, so progressUpdater runs on the UI thread and
     * may change the seek bar.
     */
    public final Handler progressHandler = new Handler();
    FrameLayout adContainer;
    BannerAdHelper adManager;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_audio_extract);
        this.isFirstPrepare = true;
        this.inputPath = SessionFlags.selectedVideoPath;
        File file = new File(Environment.getExternalStorageDirectory(), "/" + FileUtils.folderName + "/");
        if (!file.exists()) {
            file.mkdir();
            // mkdirs also creates any missing parent directories. The return values are not
            // checked.
            file.mkdirs();
        }
        // Built once per onCreate. The name comes from FileUtils.createFileName with the
        // "videoAudio_" prefix.
        outputPath = new File(file, FileUtils.createFileName("videoAudio_")).getAbsolutePath();
        this.videoView = (VideoView) findViewById(R.id.addcutsvideoview);
        this.playButton = (ImageView) findViewById(R.id.btnvideoPlay);
        doneButton = (ImageView) findViewById(R.id.ivDone);
        cancelImage = (ImageView) findViewById(R.id.btCancel);
        this.seekBar = (SeekBar) findViewById(R.id.seekVideo);
        this.durationText = (TextView) findViewById(R.id.txtDuration);
        this.durationLeftText = (TextView) findViewById(R.id.txtDurationleft);
        TextView formatText = (TextView) findViewById(R.id.textformatValue);
        TextView sizeText = (TextView) findViewById(R.id.textsizeValue);
        TextView compressPercentageText = (TextView) findViewById(R.id.textCompressPercentage);
        TextView compressSizeText = (TextView) findViewById(R.id.textcompressSize);
        LinearLayout videoLayout = (LinearLayout) findViewById(R.id.videoview);
        this.bitrate48Button = (Button) findViewById(R.id.btn48kbps);
        this.bitrate64Button = (Button) findViewById(R.id.btn64kbps);
        this.bitrate128Button = (Button) findViewById(R.id.btn128kbps);
        this.bitrate192Button = (Button) findViewById(R.id.btn192kbps);
        this.bitrate256Button = (Button) findViewById(R.id.btn256kbps);
        this.bitrate320Button = (Button) findViewById(R.id.btn320kbps);
        this.seekBar.setOnSeekBarChangeListener(this);
        if (this.selectedBitrate == 0) {
            // A fresh instance has level 0, which becomes 6 (320k), so showSaveDialog always finds
            // a level it can map.
            setBitrate(6);
        }
        runOnUiThread(new EmptyRunnable(this));
        setupVideoView();
        // Clears the play icon; VideoPreparedListener restores it once the video is prepared.
        this.playButton.setBackgroundResource(0);
        videoLayout.setOnClickListener(new PreviewClickListener());
        cancelImage.setOnClickListener(new BackListener());
        this.bitrate48Button.setOnClickListener(new Bitrate48Listener());
        this.bitrate64Button.setOnClickListener(new Bitrate64Listener());
        this.bitrate128Button.setOnClickListener(new Bitrate128Listener());
        this.bitrate192Button.setOnClickListener(new Bitrate192Listener());
        this.bitrate256Button.setOnClickListener(new Bitrate256Listener());
        this.bitrate320Button.setOnClickListener(new Bitrate320Listener());
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Playback is paused before saving, so the preview does not keep running behind
                // the dialog.
                if (AudioExtractActivity.this.videoView.isPlaying()) {
                    AudioExtractActivity.this.playButton.setBackgroundResource(0);
                    AudioExtractActivity.this.videoView.pause();
                }
                if (AudioExtractActivity.this.bitrateSelected) {
                    AudioExtractActivity.this.showSaveDialog();
                } else {
                    Toast.makeText(AudioExtractActivity.this, "Select Audio Bitrate", Toast.LENGTH_SHORT).show();
                }
            }
        });
        adContainer = (FrameLayout) findViewById(R.id.adContainer);
        adManager = new BannerAdHelper(this);
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the ticks while dragging, so setProgress does not move the thumb under the user's
        // finger.
        this.progressHandler.removeCallbacks(this.progressUpdater);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removes any pending tick first, so scheduleProgressUpdate restarts a single chain. The
        // progress is in milliseconds because the max is the duration in milliseconds, so it can
        // go straight to seekTo.
        this.progressHandler.removeCallbacks(this.progressUpdater);
        this.videoView.seekTo(this.seekBar.getProgress());
        scheduleProgressUpdate();
    }

    public void onDestroy() {
        super.onDestroy();
        // Without this, the runnable would keep reposting itself after the activity is destroyed.
        this.progressHandler.removeCallbacks(this.progressUpdater);
    }

    /**
     * Stores the level only; highlighting the button and setting bitrateSelected are left to the
     * listeners.
     */
    public void setBitrate(int level) {
        this.selectedBitrate = level;
    }

    @RequiresApi(api = 16)
    public void resetBitrateButtons() {
        this.bitrate48Button.setBackground(getResources().getDrawable(R.drawable.button_shape));
        this.bitrate64Button.setBackground(getResources().getDrawable(R.drawable.button_shape));
        this.bitrate128Button.setBackground(getResources().getDrawable(R.drawable.button_shape));
        this.bitrate192Button.setBackground(getResources().getDrawable(R.drawable.button_shape));
        this.bitrate256Button.setBackground(getResources().getDrawable(R.drawable.button_shape));
        this.bitrate320Button.setBackground(getResources().getDrawable(R.drawable.button_shape));
    }

    /**
     * inputPath is re-read from SessionFlags, but the player keeps the URI set in setupVideoView.
     * Playback is paused and the play icon restored.
     */
    public void onResume() {
        super.onResume();
        this.inputPath = SessionFlags.selectedVideoPath;
        if (this.videoView != null && this.videoView.isPlaying()) {
            this.videoView.pause();
            this.playButton.setBackgroundResource(R.drawable.btn_play);
        }
    }

    public void setupVideoView() {
        this.videoView.setVideoURI(Uri.parse(this.inputPath));
        this.videoView.setOnPreparedListener(new VideoPreparedListener());
        this.videoView.setOnErrorListener(new ErrorListener());
        this.playButton.setOnClickListener(new PlayClickListener());
    }

    public class ErrorListener implements MediaPlayer.OnErrorListener {
        /**
         * Returning false tells MediaPlayer that the error was not handled here; the method only
         * closes progressDialog if it exists.
         */
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            if (AudioExtractActivity.this.progressDialog != null) {
                AudioExtractActivity.this.progressDialog.dismiss();
            }
            return false;
        }
    }

    public void togglePlayback() {
        // If the video is playing, it pauses and shows the play icon. Otherwise it starts
        // playback, clears the icon and schedules seek-bar ticks through startPlayback.
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
            this.playButton.setBackgroundResource(R.drawable.btn_play);
            return;
        }
        this.videoView.start();
        this.playButton.setBackgroundResource(0);
        startPlayback();
    }

    public final void startPlayback() {
        this.videoView.start();
        scheduleProgressUpdate();
    }

    /**
     * The first tick comes 100 ms later; after that, ProgressRunnable reposts itself.
     */
    public final void scheduleProgressUpdate() {
        this.progressHandler.postDelayed(this.progressUpdater, 100);
    }

    /**
     * Reposts itself every 100 ms until removeCallbacks, at the latest in onDestroy. The max is set
     * on every tick because the duration is only known once prepared.
     */
    public class ProgressRunnable implements Runnable {
        public void run() {
            AudioExtractActivity.this.seekBar.setProgress(AudioExtractActivity.this.videoView.getCurrentPosition());
            AudioExtractActivity.this.seekBar.setMax(AudioExtractActivity.this.videoView.getDuration());
            AudioExtractActivity.this.progressHandler.postDelayed(this, 100);
        }
    }

    public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        public void onPrepared(MediaPlayer mediaPlayer) {
            // The first prepare stores the duration in milliseconds in both fields, then starts
            // and pauses the player and seeks to 500 ms, leaving it paused at half a second with
            // the play icon shown. Any later prepare only restores seekPosition.
            if (AudioExtractActivity.this.isFirstPrepare) {
                AudioExtractActivity.this.isFirstPrepare = false;
                AudioExtractActivity.this.seekPosition = 0;
                AudioExtractActivity.this.totalDuration = mediaPlayer.getDuration();
                AudioExtractActivity.this.duration = mediaPlayer.getDuration();
                AudioExtractActivity.this.videoView.start();
                AudioExtractActivity.this.videoView.pause();
                AudioExtractActivity.this.playButton.setBackgroundResource(R.drawable.btn_play);
                AudioExtractActivity.this.videoView.seekTo(500);
                return;
            }
            AudioExtractActivity.this.videoView.start();
            AudioExtractActivity.this.videoView.pause();
            AudioExtractActivity.this.videoView.seekTo(AudioExtractActivity.this.seekPosition);
        }
    }

    public class PlayClickListener implements View.OnClickListener {
        public void onClick(View view) {
            AudioExtractActivity.this.togglePlayback();
        }
    }

    /**
     * Tapping the video area acts the same as tapping the play icon.
     */
    public class PreviewClickListener implements View.OnClickListener {
        public void onClick(View view) {
            AudioExtractActivity.this.togglePlayback();
        }
    }

    public class EmptyRunnable implements Runnable {
        public void run() {
        }

        public EmptyRunnable(AudioExtractActivity audioExtractActivity) {
        }
    }

    public class BackListener implements View.OnClickListener {
        public void onClick(View view) {
            // The cancel image delegates to onBackPressed, so it behaves like the system back key.
            AudioExtractActivity.this.onBackPressed();
        }
    }

    /**
     * The six listeners below share one pattern: reset all buttons, highlight their own, store
     * their level, and set bitrateSelected. This one maps 320k to level 6.
     */
    public class Bitrate320Listener implements View.OnClickListener {
        @RequiresApi(api = 16)
        public void onClick(View view) {
            AudioExtractActivity.this.resetBitrateButtons();
            AudioExtractActivity.this.bitrate320Button.setBackground(AudioExtractActivity.this.getResources().getDrawable(R.drawable.bgg));
            AudioExtractActivity.this.setBitrate(6);
            bitrateSelected = true;
        }
    }

    public class Bitrate256Listener implements View.OnClickListener {
        @RequiresApi(api = 16)
        public void onClick(View view) {
            AudioExtractActivity.this.resetBitrateButtons();
            AudioExtractActivity.this.bitrate256Button.setBackground(AudioExtractActivity.this.getResources().getDrawable(R.drawable.bgg));
            AudioExtractActivity.this.setBitrate(5);
            bitrateSelected = true;

        }
    }

    public class Bitrate192Listener implements View.OnClickListener {
        @RequiresApi(api = 16)
        public void onClick(View view) {
            AudioExtractActivity.this.resetBitrateButtons();
            AudioExtractActivity.this.bitrate192Button.setBackground(AudioExtractActivity.this.getResources().getDrawable(R.drawable.bgg));
            AudioExtractActivity.this.setBitrate(4);
            bitrateSelected = true;

        }
    }

    public class Bitrate128Listener implements View.OnClickListener {
        @RequiresApi(api = 16)
        public void onClick(View view) {
            AudioExtractActivity.this.resetBitrateButtons();
            AudioExtractActivity.this.bitrate128Button.setBackground(AudioExtractActivity.this.getResources().getDrawable(R.drawable.bgg));
            AudioExtractActivity.this.setBitrate(3);
            bitrateSelected = true;
        }
    }

    public class Bitrate64Listener implements View.OnClickListener {
        @RequiresApi(api = 16)
        public void onClick(View view) {
            AudioExtractActivity.this.resetBitrateButtons();
            AudioExtractActivity.this.bitrate64Button.setBackground(AudioExtractActivity.this.getResources().getDrawable(R.drawable.bgg));
            AudioExtractActivity.this.setBitrate(2);
            bitrateSelected = true;
        }
    }

    public class Bitrate48Listener implements View.OnClickListener {
        @RequiresApi(api = 16)
        public void onClick(View view) {
            AudioExtractActivity.this.resetBitrateButtons();
            AudioExtractActivity.this.bitrate48Button.setBackground(AudioExtractActivity.this.getResources().getDrawable(R.drawable.bgg));
            AudioExtractActivity.this.setBitrate(1);
            bitrateSelected = true;

        }
    }

    public final void showSaveDialog() {
        // A translucent dialog without a title that back and outside touches cannot dismiss; only
        // tvCancel or onFinish close it.
        this.saveDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        this.saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.saveDialog.setCancelable(false);
        this.saveDialog.setCanceledOnTouchOutside(false);
        this.saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.saveDialog.setContentView(R.layout.custom_dialog_convert);
        FrameLayout adLayout = (FrameLayout) this.saveDialog.findViewById(R.id.adContainer);
        ((TextView) this.saveDialog.findViewById(R.id.tvMsg)).setText("SAVING YOUR AUDIO");
        this.cancelText = (TextView) this.saveDialog.findViewById(R.id.tvCancel);
        // Dismisses only the dialog. It does not touch the FfmpegRunner call, whose onFinish still
        // dismisses the dialog and moves to LOUNCH_Activity.
        this.cancelText.setOnClickListener(new CancelListener());
        // selectedBitrate is always 1–6 here, since onCreate replaces 0 with 6 and
        // the listeners set only 1–6.
        if (selectedBitrate == 1) {
            Log.e("audio_ext", " type11____ " + selectedBitrate);
            // The arguments overwrite existing output (-y), drop the video stream (-vn), resample
            // to 44100 Hz stereo and encode MP3 at the chosen rate. For example, level 3 gives
            // "-b:a 128k".
            ffmpegArgs = new String[]{"-y", "-i", inputPath, "-vn", "-ar", "44100", "-ac", "2", "-b:a", "48k", "-f", "mp3", outputPath};
        } else if (selectedBitrate == 2) {
            Log.e("audio_ext", " type22____ " + selectedBitrate);
            ffmpegArgs = new String[]{"-y", "-i", inputPath, "-vn", "-ar", "44100", "-ac", "2", "-b:a", "64k", "-f", "mp3", outputPath};
        } else if (selectedBitrate == 3) {
            Log.e("audio_ext", " type33____ " + selectedBitrate);
            ffmpegArgs = new String[]{"-y", "-i", inputPath, "-vn", "-ar", "44100", "-ac", "2", "-b:a", "128k", "-f", "mp3", outputPath};
        } else if (selectedBitrate == 4) {
            Log.e("audio_ext", " type44____ " + selectedBitrate);
            ffmpegArgs = new String[]{"-y", "-i", inputPath, "-vn", "-ar", "44100", "-ac", "2", "-b:a", "192k", "-f", "mp3", outputPath};
        } else if (selectedBitrate == 5) {
            Log.e("audio_ext", " type55____ " + selectedBitrate);
            ffmpegArgs = new String[]{"-y", "-i", inputPath, "-vn", "-ar", "44100", "-ac", "2", "-b:a", "256k", "-f", "mp3", outputPath};
        } else if (selectedBitrate == 6) {
            Log.e("audio_ext", " type66____ " + selectedBitrate);
            ffmpegArgs = new String[]{"-y", "-i", inputPath, "-vn", "-ar", "44100", "-ac", "2", "-b:a", "320k", "-f", "mp3", outputPath};
        }

        System.out.println("input = " + ffmpegArgs);
        System.out.println("output = " + outputPath);
        try {
            // Started before show(); saveDialog is already assigned at this point, so onFinish can
            // dismiss it.
            runFfmpeg(ffmpegArgs);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SS_VideoEditor", e.getLocalizedMessage());
        }
        this.saveDialog.show();
    }

    private void runFfmpeg(String[] args) {
        try {
            // onFailure and onSuccess only log and toast. onFinish closes the dialog, opens
            // LOUNCH_Activity and finishes this activity.
            FfmpegRunner.getInstance(this).execute(args, new FfmpegListener() {
                public void onFailure(String output) {
                    Log.e("tag", "FAILED with output : " + output);
                    Toast.makeText(AudioExtractActivity.this, "Audio could not be saved", Toast.LENGTH_LONG).show();
                }

                public void onStart() {
                }

                public void onSuccess(String output) {
                    Log.e("tag", "SUCCESS with output : " + output);
                    Toast.makeText(AudioExtractActivity.this, "Successfully saved audio..", Toast.LENGTH_LONG).show();
                }

                public void onProgress(String output) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("VIDEO");
                    sb.append("SUCCESS with output : " + output);
                    Log.d("JANEDOE", sb.toString());
                }

                public void onFinish() {
                    AudioExtractActivity.this.saveDialog.dismiss();
                    Intent intent = new Intent(AudioExtractActivity.this, LOUNCH_Activity.class);
                    AudioExtractActivity.this.startActivity(intent);
                    AudioExtractActivity.this.finish();
                }
            });
        } catch (Exception unused) {
        }
    }

    public class CancelListener implements View.OnClickListener {
        public void onClick(View view) {
            // Closes the save dialog without ending this activity.
            AudioExtractActivity.this.saveDialog.dismiss();
        }
    }
}
