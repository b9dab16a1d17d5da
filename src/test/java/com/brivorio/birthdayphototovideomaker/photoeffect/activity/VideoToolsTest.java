/*
 * Exercises compression and audio extraction against a real ffmpeg and ffprobe on the host PATH. A
 * clip is generated with ffmpeg and registered with Robolectric's media retriever and player
 * shadows. Each test then goes from a launcher button through the video picker into a tool, whose
 * picked path is shared through SessionFlags. Because the tools run ffmpeg off the main thread and
 * post back, awaitNext repeatedly idles the looper and sleeps until the next screen starts.
 * ffprobe then checks the size or codec of the file written.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.brivorio.birthdayphototovideomaker.photoeffect.picker.Video.VideoPickActivity;
import com.brivorio.birthdayphototovideomaker.photoeffect.videotoaudio.AudioExtractActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Scanner;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

import unnamed.SessionFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Compress and video to audio: launcher, video picker, then the tool with the real ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {
    /**
     * Path the picker should find as its only video; the failure test fills it with plain text
     * instead.
     */
    private File clip;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clip = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
    }

    /** A 2 s 480x360 clip with sound; the retriever is told 10 Mbit/s, so it holds 2 MB. */
    private void makeClip() throws Exception {
        clip.getParentFile().mkdirs();
        // Mixes a 480x360 test pattern at 10 fps with a 440 Hz tone; -t 2 with -shortest limits
        // the output to two seconds. Any non-zero exit fails the test inside run.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=480x360:rate=10", "-f", "lavfi",
                "-i", "sine=frequency=440", "-t", "2", "-shortest", "-pix_fmt", "yuv420p", clip.getPath());
        // The shadow retriever reads no file, so values are registered against the path; key 20
        // carries the 10,000,000 figure the doc comment gives.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 18, "480");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), 20, "10000000");
        // Gives the shadow player a 2000 ms duration and no preparation delay for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** Launcher button, then a tap on the clip in the picker; returns what the picker starts. */
    private Intent pick(int button) {
        LOUNCH_Activity launcher = Robolectric.buildActivity(LOUNCH_Activity.class).setup().get();
        launcher.findViewById(button).performClick();
        VideoPickActivity picker = Robolectric.buildActivity(VideoPickActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.videoList);
        // Exactly one entry is expected, the generated clip.
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);
        // The tap stores the chosen path in SessionFlags before the picker starts the tool.
        assertEquals(clip.getPath(), SessionFlags.selectedVideoPath);
        return shadowOf(picker).getNextStartedActivity();
    }

    private ActivityController<CompressActivity> openCompress(int button) throws Exception {
        Intent intent = pick(button);
        assertEquals(CompressActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CompressActivity> controller = Robolectric.buildActivity(CompressActivity.class, intent).setup();
        CompressActivity compress = controller.get();
        // The shadowed VideoView never prepares on its own, so its listener is called by hand with
        // a player prepared from the registered media info.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(clip.getPath());
        player.prepare();
        VideoView view = (VideoView) compress.findViewById(R.id.addcutsvideoview);
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        // The controller is returned so tests can drive the lifecycle to destroy.
        return controller;
    }

    /** Idles the main looper until ffmpeg is done and the screen has started the next one. */
    private static Intent awaitNext(Activity activity) throws InterruptedException {
        // 600 rounds of 50 ms gives about 30 s. Each round idles the main looper so results the
        // worker posted can run and start the next screen.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        // fail throws, so the return below is never reached; Java still requires one.
        fail("ffmpeg did not finish");
        return null;
    }

    private static String run(String... command) throws Exception {
        // Stderr is merged into the output, so a failed run's log becomes the assertion message.
        // The \A delimiter reads the whole stream as one token.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new Scanner(process.getInputStream()).useDelimiter("\\A").next();
        // waitFor runs after the output has been read, so the pipe is drained before the process
        // is waited on.
        assertEquals(output, 0, process.waitFor());
        return output.trim();
    }

    private static String probe(String select, String entries, String path) throws Exception {
        // csv=p=0 prints only the values, comma-separated, for example "320,240".
        return run("ffprobe", "-v", "error", "-select_streams", select, "-show_entries", entries,
                "-of", "csv=p=0", path);
    }

    @Test
    public void compressAtLowWritesA320x240Mp4AndPlaysIt() throws Exception {
        makeClip();
        ActivityController<CompressActivity> controller = openCompress(R.id.videocut);
        CompressActivity compress = controller.get();
        compress.findViewById(R.id.btnvideoPlay).performClick();
        // Play posts updateRunnable on the activity's handler.
        assertTrue(compress.handler.hasCallbacks(compress.updateRunnable));
        // Low, then Done, is expected to write 320x240 from the 480x360 source.
        compress.findViewById(R.id.btnlow).performClick();
        compress.findViewById(R.id.ivDone).performClick();
        Intent toPlay = awaitNext(compress);
        String out = toPlay.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Convert Videos"), new File(out).getParentFile());
        assertEquals("320,240", probe("v:0", "stream=width,height", out));
        // Driving the lifecycle to destroy must remove the pending runnable.
        controller.pause().stop().destroy();
        assertFalse(compress.handler.hasCallbacks(compress.updateRunnable));

        VID_PlayActivity player = Robolectric.buildActivity(VID_PlayActivity.class, toPlay).setup().get();
        VideoView view = (VideoView) player.findViewById(R.id.playVideoView);
        assertEquals(out, shadowOf(view).getVideoPath());
        // The shadowed view does not prepare itself, so its listener is fired by hand; the
        // activity must then start playback.
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertTrue(view.isPlaying());
    }

    @Test
    public void audioAsksForABitrateThenWritesA128kMp3AndReturnsToLauncher() throws Exception {
        makeClip();
        Intent intent = pick(R.id.videotoaudio);
        ActivityController<AudioExtractActivity> controller = Robolectric.buildActivity(AudioExtractActivity.class, intent).setup();
        AudioExtractActivity audio = controller.get();
        audio.findViewById(R.id.btnvideoPlay).performClick();
        assertTrue(audio.progressHandler.hasCallbacks(audio.progressUpdater));
        // Done with no bitrate chosen only toasts; no dialog is shown.
        audio.findViewById(R.id.ivDone).performClick();
        assertEquals("Select Audio Bitrate", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        audio.findViewById(R.id.btn128kbps).performClick();
        audio.findViewById(R.id.ivDone).performClick();
        // After extraction the launcher is started, with a success toast, and this screen
        // finishes.
        Intent next = awaitNext(audio);
        assertEquals(LOUNCH_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("Successfully saved audio..", ShadowToast.getTextOfLatestToast());
        assertTrue(audio.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(audio.progressHandler.hasCallbacks(audio.progressUpdater));
        // The output path is static; the file must sit in "Video to Audio" as MP3 at 128000 bit/s.
        File mp3 = new File(AudioExtractActivity.outputPath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Video to Audio"), mp3.getParentFile());
        assertEquals("mp3,128000", probe("a:0", "stream=codec_name,bit_rate", mp3.getPath()));
    }

    /** Clicks Custom, types the answer and clicks OK; returns the size dialog. */
    private static Dialog answer(CompressActivity compress, String text) {
        // Opens the Custom dialog, types the answer and presses OK, then returns the dialog so
        // callers can check isShowing and the hint.
        compress.findViewById(R.id.btncustom).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(text);
        dialog.findViewById(R.id.ok_button).performClick();
        return dialog;
    }

    private static String hint(Dialog dialog) {
        // The hint is where the dialog shows its error text.
        return ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).getHint().toString();
    }

    @Test
    public void customSizeDialogAnswersAndACustomRun() throws Exception {
        makeClip();
        CompressActivity compress = openCompress(R.id.videocrop).get();
        String before = CompressActivity.customSizeValue;
        // An empty answer closes the dialog and leaves the stored value unchanged.
        assertFalse(answer(compress, "").isShowing());
        assertEquals(before, CompressActivity.customSizeValue);
        // "0" and "abc" are both rejected: the dialog stays open and its hint becomes "Invalid
        // Value".
        Dialog zero = answer(compress, "0");
        assertTrue(zero.isShowing());
        assertEquals("Invalid Value", hint(zero));
        Dialog notANumber = answer(compress, "abc");
        assertTrue(notANumber.isShowing());
        assertEquals("Invalid Value", hint(notANumber));
        // "3" keeps the size dialog open and puts a GotItDialog on top as the newest dialog.
        assertTrue(answer(compress, "3").isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CompressActivity.GotItDialog);

        // "1" is accepted: the dialog closes and the static value becomes "1".
        assertFalse(answer(compress, "1").isShowing());
        assertEquals("1", CompressActivity.customSizeValue);
        compress.findViewById(R.id.ivDone).performClick();
        String out = awaitNext(compress).getStringExtra(Intent.EXTRA_TEXT);
        // A custom run with value 1 keeps the source size, 480x360.
        assertEquals("480,360", probe("v:0", "stream=width,height", out));
    }

    /** ffmpeg cannot read the file: each tool says so, and no player opens on a missing output. */
    @Test
    public void failedRunsAreReportedAsFailures() throws Exception {
        clip.getParentFile().mkdirs();
        // Text stands in for the clip, and makeClip is not called, so no shadow metadata exists
        // for the path.
        Files.write(clip.toPath(), "not a video".getBytes());
        CompressActivity compress = Robolectric.buildActivity(CompressActivity.class, pick(R.id.videocut)).setup().get();
        compress.findViewById(R.id.ivDone).performClick();
        // Polls the static progress dialog for up to about 30 s, until it closes.
        for (int i = 0; i < 600 && CompressActivity.progressDialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(CompressActivity.progressDialog.isShowing());
        assertEquals("Video compression failed", ShadowToast.getTextOfLatestToast());
        // A failed compression toasts and starts no player.
        assertNull(shadowOf(compress).getNextStartedActivity());

        AudioExtractActivity audio = Robolectric.buildActivity(AudioExtractActivity.class, pick(R.id.videotoaudio)).setup().get();
        audio.findViewById(R.id.btn128kbps).performClick();
        audio.findViewById(R.id.ivDone).performClick();
        // The audio tool still starts a next screen after failing; the toast then reports the
        // failure.
        awaitNext(audio);
        assertEquals("Audio could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerWithoutVideosSaysSo() throws Exception {
        // Only a photo exists here, since setUp does not create the clip.
        new File(Environment.getExternalStorageDirectory(), "photo.jpg").createNewFile();
        VideoPickActivity picker = Robolectric.buildActivity(VideoPickActivity.class,
                new Intent().putExtra("type", "videocut")).setup().get();
        assertEquals(0, ((ListView) picker.findViewById(R.id.videoList)).getCount());
        // With no videos, the list is empty and the empty text is shown.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.emptyText).getVisibility());
    }
}
