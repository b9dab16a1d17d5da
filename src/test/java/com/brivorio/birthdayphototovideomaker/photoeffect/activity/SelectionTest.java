/*
 * Drives the photo-picking flow end to end under Robolectric. It writes small images into two
 * folders on shared storage, opens the selection screen from a launcher button, and taps real
 * RecyclerView rows. It then checks what lands in the shared MyApplication state: the selected
 * list, the edit flag, the swap fields and the order flag. The helpers at the bottom idle the main
 * looper before touching views, because rows and menus only exist after pending layout work has
 * run.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.exampleqwe.foldergallery.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

import unnamed.CollageItem;

/**
 * Photo selection and swap, from the launcher's buttons through the selection and swap screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    /**
     * The running application; the screens share selection, edit and swap state through it, so
     * most assertions read it rather than the views.
     */
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front so the album scan can read the files
        // written below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This flag is static; it is reset so that the drag test can show that reordering is what
        // sets it.
        MyApplication.orderChanged = false;
        File root = Environment.getExternalStorageDirectory();
        // Birthday holds three images and Party four; notes.txt is not an image, which is why the
        // album caption expects "Party (4)".
        String[] files = {"Birthday/a.jpg", "Birthday/b.png", "Birthday/c.jpg",
                "Party/d.png", "Party/e.jpg", "Party/f.png", "Party/g.jpeg", "Party/notes.txt"};
        for (String name : files) {
            File file = new File(root, name);
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // The format follows the extension: ".png" gets PNG and every other name, ".jpeg"
            // included, gets JPEG.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(
                    name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
    }

    @Test
    public void selectThreeThenSwapThenPreview() {
        IMG_SelectionActivity selection = openSelection(R.id.videoto);
        RecyclerView albums = (RecyclerView) selection.findViewById(R.id.rvAlbum);
        // Two albums are expected, with Party in the second row.
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("Party (4)", caption(albums, 1));
        tap(albums, 1);
        RecyclerView images = (RecyclerView) selection.findViewById(R.id.rvImageAlbum);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(4, images.getAdapter().getItemCount());
        tap(images, 0);
        tap(images, 2);
        RecyclerView strip = (RecyclerView) selection.findViewById(R.id.rvSelectedImagesList);
        assertEquals("2", count(selection));
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals(View.GONE, selection.findViewById(R.id.list_empty1).getVisibility());

        // With only two picked, Done shows a toast and starts nothing.
        clickMenu(selection, R.id.menu_done);
        assertEquals("Select more than 2 Images for create video", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(selection).getNextStartedActivity());

        // Tapping the same image again adds a second entry instead of unselecting it. The count
        // reaches 3, the cell's caption shows 2, and the new third entry is Party/d.png.
        tap(images, 0);
        assertEquals("3", count(selection));
        assertEquals("2", caption(images, 0));
        assertTrue(app.getSelectedImages().get(2).path.endsWith("Party/d.png"));
        clickMenu(selection, R.id.menu_done);
        // Done with three picked opens the edit screen in edit mode.
        IMG_EditActivity edit = (IMG_EditActivity) start(selection, IMG_EditActivity.class);
        assertTrue(app.isEditMode);

        // Tapping album row 1 on the edit screen records a swap target in private fields, read
        // here by reflection: position 1, plus an item for Party with four images whose image is
        // d.png.
        tap((RecyclerView) edit.findViewById(R.id.rvVideoAlbum), 1);
        CollageItem swapItem = ReflectionHelpers.getField(app, "swapItem");
        assertEquals(1, (int) ReflectionHelpers.getField(app, "swapPosition"));
        assertEquals("Party", swapItem.name);
        assertEquals(4, swapItem.count);
        assertTrue(swapItem.imagePath.endsWith("Party/d.png"));
        // Done clears edit mode and opens the preview, and the three selected entries are kept.
        clickMenu(edit, R.id.menu_done);
        assertFalse(app.isEditMode);
        assertEquals(PRIVIEW_Activity.class.getName(),
                shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, app.getSelectedImages().size());
    }

    @Test
    public void collageTakesAtMostSixAndStripTapUnselects() {
        IMG_SelectionActivity selection = openSelection(R.id.collage);
        RecyclerView albums = (RecyclerView) selection.findViewById(R.id.rvAlbum);
        tap(albums, 0);
        RecyclerView images = (RecyclerView) selection.findViewById(R.id.rvImageAlbum);
        // i % 3 gives 0,1,2,0,1,2,0, so Birthday's three images yield seven entries, with image 0
        // selected three times.
        for (int i = 0; i < 7; i++) {
            tap(images, i % 3);
        }
        // Seven is over the collage limit, so Done only toasts and the screen stays open.
        clickMenu(selection, R.id.menu_done);
        assertEquals("No more than 6 images", ShadowToast.getTextOfLatestToast());
        assertFalse(selection.isFinishing());

        RecyclerView strip = (RecyclerView) selection.findViewById(R.id.rvSelectedImagesList);
        // Tapping the strip's first entry removes just that entry: six remain, and image 0's
        // caption drops from 3 to 2.
        tap(strip, 0);
        assertEquals("6", count(selection));
        assertEquals(6, strip.getAdapter().getItemCount());
        assertEquals("2", caption(images, 0));
        // At six, Done opens the collage screen and finishes the selection screen.
        clickMenu(selection, R.id.menu_done);
        assertEquals(COLL_PhotoActivity.class.getName(),
                shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
        assertTrue(selection.isFinishing());
    }

    @Test
    public void clearDragAndBack() {
        IMG_SelectionActivity selection = openSelection(R.id.videoto);
        tap((RecyclerView) selection.findViewById(R.id.rvAlbum), 0);
        RecyclerView images = (RecyclerView) selection.findViewById(R.id.rvImageAlbum);
        tap(images, 0);
        tap(images, 1);
        // Clear empties the selection, shows the empty view and hides the strip.
        clickMenu(selection, R.id.menu_clear);
        RecyclerView strip = (RecyclerView) selection.findViewById(R.id.rvSelectedImagesList);
        assertEquals("0", count(selection));
        assertEquals(0, strip.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, selection.findViewById(R.id.list_empty1).getVisibility());
        assertEquals(View.GONE, strip.getVisibility());

        for (int i = 0; i < 3; i++) {
            tap(images, i);
        }
        // Idling lays the strip out, so view holders exist for its first and last rows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder first = strip.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder last = strip.findViewHolderForAdapterPosition(2);
        // Moving row 0 onto row 2 through the drag callback swaps a.jpg and c.jpg; a shift would
        // have left b.jpg first. The move also sets orderChanged.
        selection.dragCallback.onMoved(strip, first, 0, last, 2, 0, 0);
        assertTrue(app.getSelectedImages().get(0).path.endsWith("c.jpg"));
        assertTrue(app.getSelectedImages().get(2).path.endsWith("a.jpg"));
        assertEquals(0, app.minPos);
        assertTrue(MyApplication.orderChanged);

        // An entry is put in videoImages so the final back press can be shown to clear it.
        app.videoImages.add("frame.jpg");
        // The first back press only closes the open album's grid and keeps the selection.
        selection.onBackPressed();
        assertEquals(View.GONE, images.getVisibility());
        assertFalse(selection.isFinishing());
        assertEquals(3, app.getSelectedImages().size());
        // The second back press finishes the screen and empties both lists.
        selection.onBackPressed();
        assertTrue(selection.isFinishing());
        assertEquals(0, app.getSelectedImages().size());
        assertEquals(0, app.videoImages.size());
    }

    /** Starts the launcher, clicks the given button and opens the selection screen it asks for. */
    private IMG_SelectionActivity openSelection(int buttonId) {
        LOUNCH_Activity launcher = Robolectric.buildActivity(LOUNCH_Activity.class).setup().get();
        launcher.findViewById(buttonId).performClick();
        return (IMG_SelectionActivity) start(launcher, IMG_SelectionActivity.class);
    }

    /**
     * Reads the intent the activity last started, checks its target, and builds the target from
     * that same intent so its extras carry over. It throws if nothing was started.
     */
    private static Activity start(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void tap(RecyclerView list, int position) {
        // Idling first runs pending layout; rows not yet laid out have no view holder, and the
        // click would throw.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String caption(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View cell = list.findViewHolderForAdapterPosition(position).itemView;
        // The caption is the item_text view inside the row.
        return ((TextView) cell.findViewById(R.id.item_text)).getText().toString();
    }

    private static String count(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvImageCount)).getText().toString();
    }

    private static void clickMenu(Activity activity, int itemId) {
        // Calls onOptionsItemSelected directly with the toolbar's item, so no view click is
        // involved. Idling first lets the menu be inflated.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(itemId));
    }
}
