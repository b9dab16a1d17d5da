/*
 * Runs the album flow under Robolectric, from the launcher button to the album list. It builds a
 * StatusMaker folder with two videos, one of them without duration metadata, and a Collage
 * subfolder holding one PNG. It then checks the captions, the path handed to the player, the menu
 * switch to the collage view, and the path that view hands to the preview. The texts helper lays
 * the list out before each read, because rows are only created by layout.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;
import unnamed.SessionFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /** Launcher -> album: videos with durations (Collage folder left out), menu toggles, taps open. */
    @Test
    public void albumListsTogglesAndOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted so the album can read the external folders the test
        // fills.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File root = new File(Environment.getExternalStorageDirectory(), "StatusMaker");
        File collageDir = new File(root, "Collage");
        collageDir.mkdirs();
        File video = new File(root, "made.mp4");
        new FileOutputStream(video).close();
        // Key 9 is the duration key of MediaMetadataRetriever, and the value is in milliseconds:
        // 65000 ms should show as "01:05".
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), 9, "65000");
        // No metadata: still listed, with a zero duration.
        new FileOutputStream(new File(root, "broken.mp4")).close();
        File collage = new File(collageDir, "collage.png");
        FileOutputStream out = new FileOutputStream(collage);
        // A real PNG is written so the collage entry is a decodable image and not an empty file.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        LOUNCH_Activity launcher = Robolectric.buildActivity(LOUNCH_Activity.class).setup().get();
        launcher.findViewById(R.id.cration).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(VID_AlbumActivity.class.getName(), started.getComponent().getClassName());
        VID_AlbumActivity album = Robolectric.buildActivity(VID_AlbumActivity.class, started).setup().get();
        // Idling lets the main-thread work the album posts while it loads run before the list is
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        RecyclerView list = (RecyclerView) album.findViewById(R.id.rvVideoAlbum);
        // The captions are compared as sets, because this test does not fix the order of the two
        // videos.
        assertEquals(new HashSet<>(Arrays.asList("broken.mp4  00:00", "made.mp4  01:05")), new HashSet<>(texts(list)));
        // The row is found by its caption, so the check does not depend on where the video sorts.
        list.getChildAt(texts(list).indexOf("made.mp4  01:05")).performClick();
        Intent play = shadowOf(album).getNextStartedActivity();
        assertEquals(VID_PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), play.getStringExtra(Intent.EXTRA_TEXT));

        Toolbar toolbar = (Toolbar) album.findViewById(R.id.toolbar);
        // The flag is cleared first, so the check after the tap shows that opening a collage from
        // the album sets it to true.
        SessionFlags.canGoBack = false;
        // The menu item switches the list to the collage folder, where only the PNG shows and the
        // videos are left out.
        toolbar.getMenu().performIdentifierAction(R.id.menu_video_collage, 0);
        assertEquals(Collections.singletonList("collage.png"), texts(list));
        list.getChildAt(0).performClick();
        Intent preview = shadowOf(album).getNextStartedActivity();
        assertEquals(COll_PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(collage.getAbsolutePath(), preview.getStringExtra("path"));
        assertTrue(SessionFlags.canGoBack);

        // The same item switches back, and both videos show again.
        toolbar.getMenu().performIdentifierAction(R.id.menu_video_collage, 0);
        assertEquals(2, texts(list).size());
    }

    /** The shown captions in list order, after laying the list out. */
    private static List<String> texts(RecyclerView list) {
        // Pending main-looper work runs first, so adapter changes from the menu are applied before
        // layout.
        ShadowLooper.idleMainLooper();
        // An exact 1080 by 1920 measure and layout make the RecyclerView create its child rows.
        // Without layout, getChildCount stays at zero and the helper would return an empty list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.item_text)).getText().toString());
        }
        return texts;
    }
}
