package com.brivorio.birthdayphototovideomaker.photoeffect.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.exampleqwe.foldergallery.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BitmapLoader;
import unnamed.CollageItem;
import unnamed.FfmpegListener;
import unnamed.FfmpegRunner;
import unnamed.OnProgressListener;

/**
 * Makes an mp4 of the selected images, two seconds each, into StatusMaker: letterboxes each image
 * into a numbered frame, then joins the frames with ffmpeg. Reports to MyApplication's
 * OnProgressListener and stops itself when done.
 */
public class CreateVideoService extends Service {
    private static final int SIZE = 640;
    private static final int SECONDS_PER_IMAGE = 2;
    private static final int FRAME_RATE = 25;
    private static final Pattern FRAME = Pattern.compile("frame=\\s*(\\d+)");

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final ArrayList<CollageItem> images = new ArrayList<>(MyApplication.getInstance().getSelectedImages());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File frames = prepareFrames(images);
                if (frames != null) {
                    makeVideo(frames, images.size());
                } else {
                    stopSelf();
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * Writes each image, scaled to fit a black SIZE x SIZE square, as img001.jpg, img002.jpg ...
     * into the cache; null when an image cannot be written.
     */
    private File prepareFrames(ArrayList<CollageItem> images) {
        MyApplication app = MyApplication.getInstance();
        File folder = new File(getCacheDir(), "frames");
        folder.mkdirs();
        for (File old : folder.listFiles()) {
            old.delete();
        }
        app.videoImages.clear();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < images.size(); i++) {
            Bitmap source = BitmapLoader.load(this, images.get(i).path, SIZE, SIZE);
            if (source == null) {
                Log.e("CreateVideoService", "cannot read " + images.get(i).path);
                return null;
            }
            Bitmap frame = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            canvas.drawColor(Color.BLACK);
            float scale = Math.min((float) SIZE / source.getWidth(), (float) SIZE / source.getHeight());
            float width = source.getWidth() * scale;
            float height = source.getHeight() * scale;
            float left = (SIZE - width) / 2;
            float top = (SIZE - height) / 2;
            canvas.drawBitmap(source, null, new RectF(left, top, left + width, top + height), paint);
            source.recycle();
            File file = new File(folder, String.format(Locale.US, "img%03d.jpg", i + 1));
            try (FileOutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                Log.e("CreateVideoService", "cannot write " + file, e);
                return null;
            }
            frame.recycle();
            app.videoImages.add(file.getAbsolutePath());
            OnProgressListener listener = app.getOnProgressListener();
            if (listener != null) {
                listener.onImageProgress((i + 1) * 100f / images.size());
            }
        }
        return folder;
    }

    private void makeVideo(File frames, int imageCount) {
        File folder = new File(Environment.getExternalStorageDirectory(), "StatusMaker");
        folder.mkdirs();
        final String outputPath = new File(folder, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        final float expectedFrames = imageCount * SECONDS_PER_IMAGE * FRAME_RATE;
        String[] command = {"-y", "-framerate", "1/" + SECONDS_PER_IMAGE,
                "-i", new File(frames, "img%03d.jpg").getAbsolutePath(),
                "-c:v", "mpeg4", "-q:v", "5", "-r", String.valueOf(FRAME_RATE), "-pix_fmt", "yuv420p",
                outputPath};
        FfmpegRunner.getInstance(this).execute(command, new FfmpegListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(String output) {
                Matcher matcher = FRAME.matcher(output);
                OnProgressListener listener = MyApplication.getInstance().getOnProgressListener();
                if (matcher.find() && listener != null) {
                    listener.onVideoProgressFrameUpdate(Math.min(100f, Integer.parseInt(matcher.group(1)) * 100f / expectedFrames));
                }
            }

            @Override
            public void onSuccess(String output) {
                OnProgressListener listener = MyApplication.getInstance().getOnProgressListener();
                if (listener != null) {
                    listener.onCreationFinished(outputPath);
                }
            }

            @Override
            public void onFailure(String output) {
                Log.e("CreateVideoService", "ffmpeg failed: " + output);
            }

            @Override
            public void onFinish() {
                stopSelf();
            }
        });
    }
}
