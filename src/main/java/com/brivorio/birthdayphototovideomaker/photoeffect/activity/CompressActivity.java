/*
 * Plays the selected video in a preview with a seek bar, lets the user choose one of four
 * compression levels, and on Done runs an ffmpeg argument list for that level through
 * FfmpegRunner. State passes between steps through fields: onCreate and onResume read the input
 * path from SessionFlags, onResume picks a fresh output file, the quality buttons and the custom
 * dialog set quality and customSizeValue, and the Done click derives targetBitrate before
 * startCompression reads all of them. A Handler loop refreshes the seek bar every 100 ms once
 * playback starts, and seek-bar drags pause and restart that loop. The progress dialog is shown
 * until the runner's onFinish callback dismisses it.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

import unnamed.BannerAdHelper;
import unnamed.FolderHelper;
import unnamed.SessionFlags;
import unnamed.FfmpegListener;
import unnamed.FfmpegRunner;

/**
 * Screen that picks a compression level for the selected video, builds an ffmpeg argument list for
 * it and runs it through FfmpegRunner. When the run succeeds, VID_PlayActivity opens on the output
 * file. Quality codes used throughout: 6 low, 7 medium, 8 high, 9 custom size.
 */
public class CompressActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Source file for playback, metadata reads and the ffmpeg input; refreshed from SessionFlags
     * in both onCreate and onResume.
     */
    private static String inputPath = "";
    public static String videoPath;
    /**
     * Replaced on every onResume, so each return to this screen writes to a new file name; read by
     * the ffmpeg arguments and passed on to the play screen on success.
     */
    public static String outputPath = "";
    /**
     * Only computed in the Done click when quality is 9, and only read by the custom argument
     * list.
     */
    public static long targetBitrate;
    /**
     * Kept as text and parsed again on Done; an empty OK in the custom dialog leaves the previous
     * value in place.
     */
    public static String customSizeValue = "0";
    /**
     * Static so the runner's callbacks can reach it; a new dialog replaces it on each
     * startCompression call.
     */
    public static Dialog progressDialog;
    public TextView textFormatValue;
    public TextView textSizeValue;
    public TextView textCancel;
    public TextView textDuration;
    public TextView textDurationLeft;
    public int videoDuration;
    BannerAdHelper bannerAdHelper;
    private String[] customCommand;
    /**
     * startTime and endTime are milliseconds, set to 0 and the full duration on the first prepare;
     * getDurationSeconds reads them for the custom size checks.
     */
    public int endTime;
    public int startTime;
    public String videoWidth;
    public String scaleFilter;
    public VideoView videoView;
    public ImageView buttonCancel;
    public Button buttonCustom;
    public Button buttonHigh;
    public Button buttonLow;
    public Button buttonMedium;
    public ImageView buttonPlay;
    public String[] command;
    public ImageView buttonDone;
    public SeekBar seekBar;
    public TextView textCompressPercentage;
    public TextView textCompressSize;
    /**
     * True from onStart until onPause, onStop or onDestroy.
     */
    public boolean isActive = true;
    /**
     * Created with the activity on the main thread, so posted runnables touch views on that
     * thread.
     */
    public final Handler handler = new Handler();
    /* Keeps the seek bar and the duration labels in sync with playback. */
    public Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            CompressActivity.this.seekBar.setProgress(CompressActivity.this.videoView.getCurrentPosition());
            CompressActivity.this.seekBar.setMax(CompressActivity.this.videoView.getDuration());
            CompressActivity.this.handler.postDelayed(this, 100L);
            CompressActivity.this.textDuration.setText("" + CompressActivity.this.videoView.getDuration());
            CompressActivity.this.textDurationLeft.setText("" + CompressActivity.this.videoView.getCurrentPosition());
        }
    };
    /**
     * 0 means no level chosen yet; initViews turns it into 7.
     */
    public int quality = 0;
    public boolean stopped = false;
    /**
     * Tells the first prepare, which sets the time range, apart from later prepares, which only
     * rewind.
     */
    public boolean firstPrepare = true;

    /**
     * Used for the play button; the video area uses an equivalent anonymous listener.
     */
    public class PlayToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CompressActivity.this.togglePlayback();
        }
    }

    /**
     * Inner, not static, because it reads the activity's times and calls setQuality and
     * exceedsTarget.
     */
    public class CustomSizeDialog extends Dialog implements View.OnClickListener {
        public TextView buttonCancel;
        public Dialog fullscreenDialog;
        public TextView buttonOk;

        public CustomSizeDialog(Context context) {
            super(context);
        }

        @Override
        public void onClick(View view) {
            EditText editText = (EditText) findViewById(R.id.editTextDialogUserInput);
            // Empty input closes the dialog without any change. Zero, or text that is not a
            // number, keeps it open with an "Invalid Value" hint. A value for which exceedsTarget
            // is true opens GotItDialog and also keeps this one open.
            switch (view.getId()) {
                // Cancel falls back to medium (7), replacing the 9 that the custom button set
                // before opening this dialog.
                case R.id.cancel_button:
                    CompressActivity.this.setQuality(7);
                    dismiss();
                    return;
                case R.id.ok_button:
                    try {
                        if (editText.getText().toString().isEmpty()) {
                            dismiss();
                            return;
                        } else if (Integer.parseInt(editText.getText().toString()) == 0) {
                            editText.setText(null);
                            editText.setHint("Invalid Value");
                            return;
                        } else if (CompressActivity.this.exceedsTarget(Long.parseLong(editText.getText().toString()), CompressActivity.this.getDurationSeconds(CompressActivity.this.startTime, CompressActivity.this.endTime))) {
                            new GotItDialog(CompressActivity.this).show();
                            return;
                        } else {
                            // Only a value that passed all three checks is stored for the Done
                            // step.
                            CompressActivity.customSizeValue = editText.getText().toString();
                            dismiss();
                            return;
                        }
                    } catch (NumberFormatException e) {
                        editText.setText(null);
                        editText.setHint("Invalid Value");
                        return;
                    }
                default:
                    dismiss();
                    return;
            }
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // Window features have to be requested before setContentView, or the window throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // This second dialog is not shown here; it only provides a window whose attributes are
            // widened below.
            this.fullscreenDialog = new Dialog(CompressActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            setContentView(R.layout.dialog_custom);
            // The background is transparent, so the layout draws its own frame.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.buttonOk = (TextView) findViewById(R.id.ok_button);
            this.buttonCancel = (TextView) findViewById(R.id.cancel_button);
            this.buttonOk.setOnClickListener(this);
            this.buttonCancel.setOnClickListener(this);
            setCanceledOnTouchOutside(false);
            // Copies that window's current attributes so only width and height change.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            Window window = this.fullscreenDialog.getWindow();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Static because it needs nothing from the activity; it only shows a message and closes.
     */
    public static class GotItDialog extends Dialog implements View.OnClickListener {
        public TextView buttonGotIt;

        public GotItDialog(Context context) {
            super(context);
        }

        @Override
        public void onClick(View view) {
            dismiss();
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_gotit);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.buttonGotIt = (TextView) findViewById(R.id.gotit);
            this.buttonGotIt.setOnClickListener(this);
            setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_compress);
        // Read before initViews, because the metadata reads and the video URI there depend on it.
        inputPath = SessionFlags.selectedVideoPath;
        this.firstPrepare = true;
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        inputPath = SessionFlags.selectedVideoPath;
        // Output folder sits directly under external storage; mkdirs also creates any missing
        // parent, so the mkdir before it does not change the outcome.
        File file = new File(Environment.getExternalStorageDirectory(), "/" + FolderHelper.folderName + "/");
        if (!file.exists()) {
            file.mkdir();
            file.mkdirs();
        }
        // createFileName builds the name from the given prefix; a new name each time keeps earlier
        // outputs from being overwritten.
        outputPath = new File(file, FolderHelper.createFileName("videoCompress_")).getAbsolutePath();
        videoPath = inputPath;
        // Coming back to the screen leaves playback paused with the play icon showing.
        if (this.videoView != null && this.videoView.isPlaying()) {
            this.videoView.pause();
            this.buttonPlay.setBackgroundResource(R.drawable.btn_play);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.isActive = true;
        this.stopped = false;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * A height of -1 tells ffmpeg's scale filter to keep the aspect ratio; for example "1280"
     * gives "scale=1280:-1", so custom mode keeps the source width and changes only the bitrate.
     */
    public String buildScaleFilter(String width) {
        return "scale=" + width + ":-1";
    }

    public String getVideoWidth() {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // A new retriever per call, released before returning, so each metadata read opens the
        // file again.
        mediaMetadataRetriever.setDataSource(inputPath);
        // The result is a string, or null when the file has no such entry.
        String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        releaseRetriever(mediaMetadataRetriever);
        return width;
    }

    public String getVideoBitrate() {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(inputPath);
        // In bits per second, or null when the file has no such entry.
        String bitrate = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        releaseRetriever(mediaMetadataRetriever);
        return bitrate;
    }

    /**
     * release() is declared to throw IOException, so the call is wrapped and a failure is only
     * printed.
     */
    private static void releaseRetriever(MediaMetadataRetriever mediaMetadataRetriever) {
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For a 1080 by 1920 display this returns 1080, whatever the orientation.
     */
    public final int getSmallestScreenSide() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        return widthPixels > heightPixels ? heightPixels : widthPixels;
    }

    private void initViews() {
        // For a 1080-pixel smallest side this gives 10.
        int screenUnit = getSmallestScreenSide() / 100;
        videoPath = inputPath;
        // Read before the buttons are wired so the scale filter is ready if custom mode is chosen.
        this.videoWidth = getVideoWidth();
        this.scaleFilter = buildScaleFilter(this.videoWidth);
        this.videoView = (VideoView) findViewById(R.id.addcutsvideoview);
        this.buttonPlay = (ImageView) findViewById(R.id.btnvideoPlay);
        this.buttonDone = (ImageView) findViewById(R.id.ivDone);
        this.buttonCancel = (ImageView) findViewById(R.id.btCancel);
        this.buttonLow = (Button) findViewById(R.id.btnlow);
        this.buttonMedium = (Button) findViewById(R.id.btnmedium);
        this.buttonHigh = (Button) findViewById(R.id.btnhigh);
        this.buttonCustom = (Button) findViewById(R.id.btncustom);
        this.seekBar = (SeekBar) findViewById(R.id.seekVideo);
        this.textDuration = (TextView) findViewById(R.id.txtDuration);
        this.textDurationLeft = (TextView) findViewById(R.id.txtDurationleft);
        this.textFormatValue = (TextView) findViewById(R.id.textformatValue);
        this.textSizeValue = (TextView) findViewById(R.id.textsizeValue);
        this.textCompressPercentage = (TextView) findViewById(R.id.textCompressPercentage);
        this.textCompressSize = (TextView) findViewById(R.id.textcompressSize);
        LinearLayout videoLayout = (LinearLayout) findViewById(R.id.videoview);
        this.seekBar.setOnSeekBarChangeListener(this);
        // Shows the source width in the size label.
        setSizeText(this.videoWidth);
        // Only the first pass sets the default; a quality chosen earlier is kept.
        if (this.quality == 0) {
            setQuality(7);
        }
        setupVideo();
        // Hides the play icon until the first prepare sets it.
        this.buttonPlay.setBackgroundResource(0);
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompressActivity.this.togglePlayback();
            }
        });
        this.buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompressActivity.this.onBackPressed();
            }
        });
        this.buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CompressActivity.this.videoView.isPlaying()) {
                    CompressActivity.this.buttonPlay.setBackgroundResource(0);
                    CompressActivity.this.videoView.pause();
                }
                // Custom mode derives a bitrate from the requested size and the clip length.
                // Example: size "10" over 20 s gives 10*8192/20 = 4096, minus 128 is 3968, times
                // 1024 is 4063232, which becomes the -b:v, -minrate and -maxrate value.
                if (CompressActivity.this.quality == 9) {
                    CompressActivity.targetBitrate = (Long.parseLong(CompressActivity.customSizeValue) * 8192L) / CompressActivity.this.getDurationSeconds(CompressActivity.this.startTime, CompressActivity.this.endTime);
                    CompressActivity.targetBitrate -= 128L;
                    CompressActivity.targetBitrate *= 1024L;
                    Log.e("hello", "intentToService2_dosomething_progressdialog: " + CompressActivity.targetBitrate);
                    CompressActivity.this.startCompression();
                    return;
                }
                // Levels 6 to 8 need no extra value, since their argument lists are fixed.
                CompressActivity.this.startCompression();
            }
        });
        this.buttonLow.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = 16)
            public void onClick(View view) {
                // Every level button first resets all four backgrounds and then highlights itself,
                // so only one looks selected.
                CompressActivity.this.resetButtonBackgrounds();
                CompressActivity.this.buttonLow.setBackground(CompressActivity.this.getResources().getDrawable(R.drawable.bgg));
                CompressActivity.this.setQuality(6);
            }
        });
        this.buttonMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = 16)
            public void onClick(View view) {
                CompressActivity.this.resetButtonBackgrounds();
                CompressActivity.this.buttonMedium.setBackground(CompressActivity.this.getResources().getDrawable(R.drawable.bgg));
                CompressActivity.this.setQuality(7);
            }
        });
        this.buttonHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = 16)
            public void onClick(View view) {
                CompressActivity.this.resetButtonBackgrounds();
                CompressActivity.this.buttonHigh.setBackground(CompressActivity.this.getResources().getDrawable(R.drawable.bgg));
                CompressActivity.this.setQuality(8);
            }
        });
        this.buttonCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = 16)
            public void onClick(View view) {
                CompressActivity.this.resetButtonBackgrounds();
                CompressActivity.this.buttonCustom.setBackground(CompressActivity.this.getResources().getDrawable(R.drawable.bgg));
                // Set before the dialog opens; the dialog's cancel button sets it back to 7.
                CompressActivity.this.quality = 9;
                new CustomSizeDialog(CompressActivity.this).show();
            }
        });
    }

    public void setupVideo() {
        // Preparation is asynchronous; the listener below runs once the file is ready.
        this.videoView.setVideoURI(Uri.parse(videoPath));
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Starting and then pausing at once makes the view draw a frame; seeking to 500 ms
                // shows a frame from the clip instead of a blank view.
                if (CompressActivity.this.firstPrepare) {
                    CompressActivity.this.firstPrepare = false;
                    CompressActivity.this.startTime = 0;
                    CompressActivity.this.endTime = mediaPlayer.getDuration();
                    CompressActivity.this.videoDuration = mediaPlayer.getDuration();
                    CompressActivity.this.videoView.start();
                    CompressActivity.this.videoView.pause();
                    CompressActivity.this.buttonPlay.setBackgroundResource(R.drawable.btn_play);
                    CompressActivity.this.videoView.seekTo(500);
                    return;
                }
                // Later prepares, for example after the surface is recreated, only rewind to
                // startTime without touching the range.
                CompressActivity.this.videoView.start();
                CompressActivity.this.videoView.pause();
                CompressActivity.this.videoView.seekTo(CompressActivity.this.startTime);
            }
        });
        this.buttonPlay.setOnClickListener(new PlayToggleListener());
    }

    public final void setSizeText(String size) {
        this.textSizeValue.setText(" " + size);
    }

    /**
     * Pausing leaves the refresh loop running; starting schedules another refresh through
     * startPlayback.
     */
    public void togglePlayback() {
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
            this.buttonPlay.setBackgroundResource(R.drawable.btn_play);
            return;
        }
        this.videoView.start();
        this.buttonPlay.setBackgroundResource(0);
        startPlayback();
    }

    public final void startPlayback() {
        this.videoView.start();
        scheduleUpdate();
    }

    /**
     * Restores the plain shape on all four level buttons; callers then highlight the chosen one.
     */
    @RequiresApi(api = 16)
    public void resetButtonBackgrounds() {
        this.buttonCustom.setBackground(getResources().getDrawable(R.drawable.button_shape));
        this.buttonHigh.setBackground(getResources().getDrawable(R.drawable.button_shape));
        this.buttonLow.setBackground(getResources().getDrawable(R.drawable.button_shape));
        this.buttonMedium.setBackground(getResources().getDrawable(R.drawable.button_shape));
    }

    /**
     * Builds the progress dialog, picks the argument list from quality, hands it to the runner and
     * then shows the dialog. The runner's callbacks close the dialog and open the next screen.
     */
    public final void startCompression() {
        progressDialog = new Dialog(this, android.R.style.Theme_Translucent);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_dialog_convert);

        FrameLayout adContainer = (FrameLayout) progressDialog.findViewById(R.id.adContainer);
        this.bannerAdHelper = new BannerAdHelper(this);

        this.textCancel = (TextView) progressDialog.findViewById(R.id.tvCancel);
        this.textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompressActivity.progressDialog.dismiss();
            }
        });
        // Levels 6, 7 and 8 differ only in output frame size (320x240, 640x480, 720x480). All
        // three use MPEG-4 video at 20 fps and mono 16 kHz AAC at 32000 bit/s. "-strict -2" lets
        // ffmpeg use its experimental AAC encoder.
        if (this.quality == 6) {
            this.command = new String[]{"-y", "-i", inputPath, "-s", "320x240", "-vcodec", "mpeg4", "-acodec", "aac", "-strict", "-2",
                    "-ac", "1", "-ar", "16000", "-r", "20", "-ab", "32000", outputPath};
        } else if (this.quality == 7) {
            this.command = new String[]{"-y", "-i", inputPath, "-s", "640x480", "-vcodec", "mpeg4", "-acodec", "aac", "-strict", "-2",
                    "-ac", "1", "-ar", "16000", "-r", "20", "-ab", "32000", outputPath};
        } else if (this.quality == 8) {
            this.command = new String[]{"-y", "-i", inputPath, "-s", "720x480", "-vcodec", "mpeg4", "-acodec", "aac", "-strict", "-2",
                    "-ac", "1", "-ar", "16000", "-r", "20", "-ab", "32000", outputPath};
        } else if (this.quality == 9) {
            // Fourteen slots. Average, minimum and maximum rate are all set to targetBitrate so
            // the encoder holds one rate. The scale filter keeps the source width, and no audio
            // options are given.
            this.customCommand = new String[14];
            this.customCommand[0] = "-y";
            this.customCommand[1] = "-i";
            this.customCommand[2] = inputPath;
            this.customCommand[3] = "-b:v";
            this.customCommand[4] = "" + targetBitrate;
            this.customCommand[5] = "-minrate";
            this.customCommand[6] = "" + targetBitrate;
            this.customCommand[7] = "-maxrate";
            this.customCommand[8] = "" + targetBitrate;
            this.customCommand[9] = "-vf";
            this.customCommand[10] = this.scaleFilter;
            this.customCommand[11] = "-strict";
            this.customCommand[12] = "-2";
            this.customCommand[13] = outputPath;
            this.command = this.customCommand;
        }
        System.out.println("input = " + this.command);
        System.out.println("output = " + outputPath);
        // Exceptions are logged and the dialog is still shown below.
        try {
            runCommand(this.command);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SS_VideoEditor", e.getLocalizedMessage());
        }
        // Shown after execute is called, so it is dismissed only through the runner's onFinish
        // callback.
        progressDialog.show();
    }

    /**
     * Exceptions thrown by getInstance or execute end in the empty catch at the bottom and do not
     * reach the caller.
     */
    private void runCommand(String[] command) {
        try {
            FfmpegRunner.getInstance(this).execute(command, new FfmpegListener() {
                @Override
                public void onFailure(String output) {
                    Log.d("123", "Faill");
                    Log.e("tag", "FAILED with output : " + output);
                    Toast.makeText(CompressActivity.this, "Video compression failed", Toast.LENGTH_LONG).show();
                }

                // The next screen opens only on success, and carries outputPath as EXTRA_TEXT.
                @Override
                public void onSuccess(String output) {
                    Log.e("tag", "SUCCESS with output : " + output);
                    Log.d("123", "Sucess");
                    Intent intent = new Intent(CompressActivity.this, VID_PlayActivity.class);
                    // The play screen replaces the whole task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra(Intent.EXTRA_TEXT, CompressActivity.outputPath);
                    CompressActivity.this.startActivity(intent);
                }

                @Override
                public void onProgress(String output) {
                    Log.d("JANEDOE", "VIDEO" + "SUCCESS with output : " + output);
                    Log.d("123", "Prosess");
                }

                @Override
                public void onFinish() {
                    Log.d("123", "Finish");
                    CompressActivity.progressDialog.dismiss();
                    Log.e("onFinish: ", "onFinish");
                }

                @Override
                public void onStart() {
                }
            });
        } catch (Exception e) {
            // ignored
        }
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Integer division truncates: 0 to 20500 ms gives 20 seconds.
     */
    public int getDurationSeconds(int startMs, int endMs) {
        return (endMs - startMs) / 1000;
    }

    /**
     * Stops the refresh loop during a drag so it doesn't move the thumb under the finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.handler.removeCallbacks(this.updateRunnable);
    }

    /**
     * Seeks to where the thumb was released, then restarts the refresh loop whether or not the
     * video is playing.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.handler.removeCallbacks(this.updateRunnable);
        this.videoView.seekTo(this.seekBar.getProgress());
        scheduleUpdate();
    }

    /**
     * Compares the requested size with duration times bitrate scaled by 1024 and 8192, using
     * whole-number division. Example: 2000000 bit/s gives 1953, times 20 s is 39060, divided by
     * 8192 is 4, so 5 exceeds the limit and 4 does not.
     */
    public boolean exceedsTarget(long size, int seconds) {
        return size > seconds * (Long.parseLong(getVideoBitrate()) / 1024L) / 8192L;
    }

    /**
     * Each call posts another copy of the runnable, and each copy keeps reposting itself.
     */
    public final void scheduleUpdate() {
        this.handler.postDelayed(this.updateRunnable, 100L);
    }

    @Override
    public void onDestroy() {
        // Removing the callbacks ends the refresh loop so it no longer touches this screen's
        // views.
        super.onDestroy();
        this.isActive = false;
        this.handler.removeCallbacks(this.updateRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isActive = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.isActive = false;
    }

    /**
     * Progress changes are not handled here; seeking happens when the drag ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}
