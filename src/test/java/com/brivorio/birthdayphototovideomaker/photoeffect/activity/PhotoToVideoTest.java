/*
 * Runs the photo-to-video flow end to end under Robolectric: three coloured images are selected
 * and pass through the edit and preview screens, then the creation service and the progress
 * screen. The test waits for the player to be started and checks the output file's folder,
 * extension and length. The length is read with the external ffprobe tool, so that tool must be on
 * the path. A second test drives the progress listener straight and checks how the image and video
 * stages add up in the shown percentage.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brivorio.birthdayphototovideomaker.photoeffect.service.CreateVideoService;
import com.exampleqwe.foldergallery.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

import unnamed.CollageItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoToVideoTest {

    @Test
    public void threeSelectedImagesBecomeASixSecondVideoThatThePlayerOpens() throws Exception {
        MyApplication app = MyApplication.getInstance();
        File album = new File(Environment.getExternalStorageDirectory(), "Pictures");
        album.mkdirs();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            // Three solid images of different widths (320, 420 and 520) and one height are written
            // to Pictures.
            Bitmap bitmap = Bitmap.createBitmap(320 + 100 * i, 240, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(new File(album, "p" + i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        app.loadAlbums();
        // After the albums load, every image of the current album is added to the shared selection
        // the screens read.
        for (CollageItem image : app.getImagesOfCurrentAlbum()) {
            app.addSelectedImage(image);
        }
        // The static flag is set to false before the edit screen is built; the test then expects
        // its Done to lead to the video preview.
        LOUNCH_Activity.collageFlow = false;

        IMG_EditActivity edit = Robolectric.buildActivity(IMG_EditActivity.class).setup().get();
        shadowOf(edit).clickMenuItem(R.id.menu_done);
        PRIVIEW_Activity preview = Robolectric.buildActivity(PRIVIEW_Activity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        assertEquals(3, ((RecyclerView) preview.findViewById(R.id.rvPreview)).getAdapter().getItemCount());

        shadowOf(preview).clickMenuItem(R.id.menu_create);
        Intent serviceIntent = shadowOf(preview).getNextStartedService();
        assertEquals(CreateVideoService.class.getName(), serviceIntent.getComponent().getClassName());
        PRO_Activity progress = Robolectric.buildActivity(PRO_Activity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        // The service is built from the intent the preview tried to start, with flags 0 and start
        // id 1, so it runs with the same extras.
        ServiceController<CreateVideoService> service =
                Robolectric.buildService(CreateVideoService.class, serviceIntent).create().startCommand(0, 1);

        // The loop idles the main looper so posted work runs, and sleeps so other threads get
        // time. It stops at the first started activity or after 60 seconds, and a timeout makes
        // the assertNotNull below fail.
        long end = System.currentTimeMillis() + 60000;
        while (shadowOf(progress).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Intent play = shadowOf(progress).getNextStartedActivity();
        assertNotNull(play);
        assertEquals(VID_PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, play.getFlags());
        File video = new File(play.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "StatusMaker"), video.getParentFile());
        assertTrue(video.getName().endsWith(".mp4"));
        // Three images at two seconds each should make about six seconds, with a tolerance of 0.2
        // s.
        assertEquals(3 * 2.0, probeDuration(video), 0.2);
        assertEquals(3, app.videoImages.size());
        assertTrue(progress.isFinishing());
        // On success the progress screen finishes, the service stops itself, and the player starts
        // in a cleared new task.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void imagePreparationFillsAQuarterAndTheVideoTheRest() {
        PRO_Activity progress = Robolectric.buildActivity(PRO_Activity.class).setup().get();
        TextView text = (TextView) progress.findViewById(R.id.tvProgress);

        MyApplication.getInstance().getOnProgressListener().onImageProgress(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A finished image stage counts as a quarter of the whole, shown with two decimal places.
        assertEquals("Preparing Video 25.00%", text.getText().toString());

        MyApplication.getInstance().getOnProgressListener().onVideoProgressFrameUpdate(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A finished video stage brings the total to 100%, so it carries the other three quarters.
        // The 400 ms idle lets the text update that was posted to the main looper run.
        assertEquals("Preparing Video 100.00%", text.getText().toString());
    }

    private static double probeDuration(File video) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", video.getAbsolutePath()).redirectErrorStream(true).start();
        try (InputStream in = process.getInputStream()) {
            // The "\A" delimiter makes the whole output one token. Reading it before waitFor means
            // the process never blocks on a full output pipe.
            String out = new Scanner(in).useDelimiter("\\A").next().trim();
            process.waitFor();
            return Double.parseDouble(out);
        }
    }
}
