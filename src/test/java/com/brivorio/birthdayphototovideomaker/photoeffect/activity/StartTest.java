/*
 * Follows app start from the manifest's launcher activity to the launcher screen. It checks the
 * hand-off between the two splash screens with and without a network, and the permission request
 * on the second splash. It also checks the work the launcher does once storage may be read:
 * creating its folders and scanning image albums. A shared helper finishes both start paths the
 * same way, and another resolves the entry activity from the manifest instead of naming it.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.exampleqwe.foldergallery.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: from the manifest's launcher activity, through both splash screens, to the
 * launcher screen, with and without a network.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared storage root, where test images are written and where the launcher is expected to
     * create its folders.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    @Test
    public void onlineStartReachesLauncherThroughBothSplashes() throws Exception {
        makeImage("Holiday", "a.jpg");
        makeImage("Holiday", "b.png");
        // The first screen is whatever the manifest declares as launcher, so this test keeps
        // following the manifest.
        Activity splash = Robolectric.buildActivity(launcherActivity()).setup().get();
        // With Robolectric's default connected network, the hand-off happens on this idle without
        // advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
        Intent second = shadowOf(splash).getNextStartedActivity();
        assertEquals(Splsh_second_activity.class.getName(), second.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        LOUNCH_Activity launcher = reachLauncher(second);
        // Each of the four folders must exist after the launcher starts; the folder name is the
        // assertion message.
        for (String folder : Arrays.asList("Crop Videos", "Convert Videos", "Video to Audio", "StatusMaker")) {
            assertTrue(folder, new File(storage, folder).isDirectory());
        }
        // No views are expected in the ad container.
        assertEquals(0, ((ViewGroup) launcher.findViewById(R.id.adContainer)).getChildCount());
        // Both files count toward one Holiday album, though a.jpg holds PNG bytes.
        assertEquals(1, MyApplication.getInstance().getAlbums().size());
        assertEquals("Holiday", MyApplication.getInstance().getAlbums().get(0).name);
        assertEquals(2, MyApplication.getInstance().getAlbums().get(0).count);

        // Back on the launcher finishes it.
        launcher.onBackPressed();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void offlineStartWaitsFiveSecondsThenReachesLauncher() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // A null active network is how this test makes the device offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(launcherActivity()).setup().get();
        // At 4900 ms nothing has started; the next 100 ms reaches 5000 ms, where the second splash
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent second = shadowOf(splash).getNextStartedActivity();
        assertEquals(Splsh_second_activity.class.getName(), second.getComponent().getClassName());

        reachLauncher(second);
        // Folders are created on the offline path too.
        assertTrue(new File(storage, "StatusMaker").isDirectory());
    }

    @Test
    public void launcherLoadsAlbumsOnlyOnceStoragePermissionIsHeld() throws Exception {
        makeImage("Pets", "cat.jpeg");
        // Built directly with no permission granted, the launcher asks to read storage and loads
        // no albums.
        LOUNCH_Activity launcher = Robolectric.buildActivity(LOUNCH_Activity.class).setup().get();
        assertTrue(Arrays.asList(shadowOf(launcher).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        assertTrue(MyApplication.getInstance().getAlbums().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 2 is passed with empty arrays, yet albums load, so the result handler here
        // acts on the permissions now granted to the application.
        launcher.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertEquals("Pets", MyApplication.getInstance().getAlbums().get(0).name);
    }

    /**
     * The second splash asks for what is missing; with storage granted, its button opens the
     * launcher.
     */
    private LOUNCH_Activity reachLauncher(Intent second) throws Exception {
        Activity secondSplash = Robolectric.buildActivity(Splsh_second_activity.class, second).setup().get();
        // The second splash must ask for write access, among any others it requests.
        assertTrue(Arrays.asList(shadowOf(secondSplash).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The button is clicked only after the grant, and must then start the launcher.
        secondSplash.findViewById(R.id.let_gooo).performClick();
        Intent intent = shadowOf(secondSplash).getNextStartedActivity();
        assertEquals(LOUNCH_Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LOUNCH_Activity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> launcherActivity() throws Exception {
        // MAIN plus LAUNCHER, limited to this package, matches the manifest's entry activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first match is taken; with none, get(0) throws.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL).get(0);
        return (Class<? extends Activity>) Class.forName(info.activityInfo.name);
    }

    private void makeImage(String folder, String name) throws Exception {
        File dir = new File(storage, folder);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // The bytes are always PNG, whatever extension the name has; try-with-resources closes
            // the stream even when writing fails.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
