/*
 * Runs the collage feature under Robolectric with native graphics on a 360 by 640 dp screen.
 * openCollage goes from the launcher's collage button through image selection to the collage
 * editor, using solid-colour images so each sticker can be told apart by one pixel. touch, drag,
 * render and pick drive the StickerView and its option strips. The tests cover layout frames,
 * padding and corners, backgrounds, the colour tool, saving with a failed and a working write,
 * sharing, going home, template geometry, and drag, pinch and corner-resize gestures.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.brivorio.birthdayphototovideomaker.photoeffect.photocollage.StickerView;
import com.exampleqwe.foldergallery.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;
import unnamed.CollageItem;
import unnamed.ControlPoint;
import unnamed.ImageSticker;
import unnamed.LayoutBuilder;
import unnamed.LayoutResult;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CollageTest {
    /**
     * Image i is filled with COLOURS[i], so colourOf on a sticker tells which source picture it
     * holds. This caps openCollage at five images.
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA, Color.YELLOW};

    /**
     * Launcher's collage button, the selection screen with n images of their own colours, its
     * Done, then the collage screen laid out.
     */
    private static COLL_PhotoActivity openCollage(int n) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LOUNCH_Activity launcher = Robolectric.buildActivity(LOUNCH_Activity.class).setup().get();
        launcher.findViewById(R.id.collage).performClick();
        IMG_SelectionActivity selection = Robolectric.buildActivity(IMG_SelectionActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        for (int i = 0; i < n; i++) {
            // The widths differ (200, 240, 280 and so on), so the pictures differ in size as well
            // as in colour.
            Bitmap bitmap = Bitmap.createBitmap(200 + 40 * i, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLOURS[i]);
            File file = new File(dir, "img" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            CollageItem item = new CollageItem();
            item.setPath(file.getAbsolutePath());
            // Each picture is added to the application-wide selection that the Done menu item
            // hands on to the collage screen.
            MyApplication.getInstance().addSelectedImage(item);
        }
        shadowOf(selection).clickMenuItem(R.id.menu_done);
        COLL_PhotoActivity collage = Robolectric.buildActivity(COLL_PhotoActivity.class, shadowOf(selection).getNextStartedActivity()).setup().get();
        // Idling runs the layout and posted work, so the StickerView has its size and stickers
        // before the test measures frames.
        shadowOf(Looper.getMainLooper()).idle();
        return collage;
    }

    private static void touch(View view, int action, float x, float y) {
        // Each event is a single pointer with down time and event time zero and meta state zero.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * A drag is one down, one move and one up, so the view sees a single jump from start to end.
     */
    private static void drag(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        touch(view, MotionEvent.ACTION_MOVE, x2, y2);
        touch(view, MotionEvent.ACTION_UP, x2, y2);
    }

    private static Bitmap render(View view) {
        // The bitmap matches the view's size and the view draws itself into it, so pixel
        // coordinates are view coordinates.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    private static void pick(COLL_PhotoActivity collage, int button, int position) {
        collage.findViewById(button).performClick();
        // Idling lets the strip that the button shows fill its adapter before a row is looked up
        // by position.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = (RecyclerView) collage.findViewById(R.id.recyclerview);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int colourOf(ImageSticker sticker) {
        return sticker.getBitmap().getPixel(0, 0);
    }

    @Test
    public void collageIsMadeSavedAndShared() throws IOException {
        COLL_PhotoActivity collage = openCollage(3);
        StickerView view = (StickerView) collage.findViewById(R.id.stickerview);
        float w = view.getWidth();
        // The collage is a square as wide as the view and centred vertically, so top is the unused
        // half-height above it. With three images, the first frame is the left half of the square.
        float top = (view.getHeight() - w) / 2;
        assertEquals(3, view.getImages().size());
        assertEquals(new RectF(0, top, w / 2, top + w), view.getImages().get(0).getFrameRect());

        // The space option shows the thickness and radius bars. The values set on them are then
        // checked on every sticker as padding and corner angle.
        collage.findViewById(R.id.layout_space).performClick();
        ((SeekBar) collage.findViewById(R.id.seekbar_thickness)).setProgress(20);
        ((SeekBar) collage.findViewById(R.id.seekbar_radius)).setProgress(40);
        for (ImageSticker sticker : view.getImages()) {
            assertEquals(20, sticker.getPadding());
            assertEquals(40, sticker.getCornerAngle());
        }

        // Another layout keeps the images; a background shows in the gaps between frames.
        pick(collage, R.id.layout_layout, 1);
        top = (view.getHeight() - w) / 2;
        List<ImageSticker> images = view.getImages();
        assertEquals(new RectF(0, top, w, top + w / 2), images.get(0).getFrameRect());
        for (int i = 0; i < 3; i++) {
            assertEquals(COLOURS[i], colourOf(images.get(i)));
        }
        pick(collage, R.id.layout_background, 2);
        // x = 2 lies inside the 20 px padding at the left edge of the upper frame, so the pixel
        // shows the background from strip position 2.
        assertEquals(0xFFBBDEFB, render(view).getPixel(2, (int) (top + w / 4)));

        int y = (int) (top + w / 4);
        // The pixel is first checked not to be cyan, so the assertion after the drag shows the
        // colour tool painted it.
        assertFalse(render(view).getPixel(80, y) == Color.CYAN);
        collage.findViewById(R.id.color).performClick();
        drag(view, 40, y, 120, y);
        assertEquals(Color.CYAN, render(view).getPixel(80, y));

        Toolbar toolbar = (Toolbar) collage.findViewById(R.id.collage_toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.menu_save));
        // A file in the folder's place makes the write fail: the editor stays and says so.
        File folder = new File(Environment.getExternalStorageDirectory(), "StatusMaker");
        // A plain file named like the folder makes the save unable to create StatusMaker/Collage.
        assertTrue(folder.delete() && folder.createNewFile());
        toolbar.getMenu().performIdentifierAction(R.id.menu_save, 0);
        assertEquals("Collage could not be saved", ShadowToast.getTextOfLatestToast());
        // After a failed save, no preview is started, the editor stays open and the three selected
        // images remain.
        assertNull(shadowOf(collage).getNextStartedActivity());
        assertFalse(collage.isFinishing());
        assertEquals(3, MyApplication.getInstance().getSelectedImages().size());
        // Without the folder, both levels are made.
        assertTrue(folder.delete());
        toolbar.getMenu().performIdentifierAction(R.id.menu_save, 0);
        // After the working save, exactly one file should be in StatusMaker/Collage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "StatusMaker/Collage").listFiles();
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        // The saved PNG holds cyan at the same point as the view, so the file is expected in view
        // coordinates.
        assertEquals(Color.CYAN, png.getPixel(80, y));
        Intent shown = shadowOf(collage).getNextStartedActivity();
        assertEquals(saved[0].getAbsolutePath(), shown.getStringExtra("path"));
        // A successful save starts the preview with the file path in the "path" extra and finishes
        // the editor.
        assertTrue(collage.isFinishing());

        COll_PreviewActivity preview = Robolectric.buildActivity(COll_PreviewActivity.class, shown).setup().get();
        ImageView image = (ImageView) preview.findViewById(R.id.image_collage);
        assertEquals(png.getWidth(), ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        preview.findViewById(R.id.tvWhatsApp).performClick();
        // With no package of that name installed, the share button only shows a toast and starts
        // nothing.
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preview).getNextStartedActivity());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing a PackageInfo with that name through the shadow package manager is enough for
        // the share to go ahead.
        shadowOf(preview.getPackageManager()).installPackage(whatsapp);
        preview.findViewById(R.id.tvWhatsApp).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share is a chooser wrapping a send intent. That intent is aimed at the package and
        // carries the saved file's URI as EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Uri.fromFile(saved[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
        preview.findViewById(R.id.tvMore).performClick();
        send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The More button wraps a send intent with no package set, so any app that takes it can be
        // chosen.
        assertNull(send.getPackage());

        Toolbar bar = (Toolbar) preview.findViewById(R.id.toolbar);
        assertNotNull(bar.getMenu().findItem(R.id.menu_home));
        bar.getMenu().performIdentifierAction(R.id.menu_home, 0);
        // Both the home item and Back start the launcher with NEW_TASK and CLEAR_TASK. The loop
        // below takes the two started intents in turn.
        preview.onBackPressed();
        for (int i = 0; i < 2; i++) {
            Intent home = shadowOf(preview).getNextStartedActivity();
            assertEquals(LOUNCH_Activity.class.getName(), home.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        }
    }

    @Test
    public void everyImageCountHasTemplatesOfThatManyCellsThatDoNotOverlap() {
        Context context = RuntimeEnvironment.getApplication();
        LayoutBuilder builder = new LayoutBuilder();
        // For each image count from 1 to 6, template indexes are tried from 0 until buildLayout
        // returns null. At least two templates must exist for each count.
        for (int n = 1; n <= 6; n++) {
            int count = 0;
            LayoutResult layout;
            while ((layout = builder.buildLayout(context, "rectangle", "category" + n, count)) != null) {
                assertEquals(n, layout.cells.size());
                for (int i = 0; i < n; i++) {
                    List<ControlPoint> a = layout.cells.get(i);
                    assertEquals(4, a.size());
                    // Points 0 and 2 are taken as opposite corners, and each cell must lie within
                    // 0 to 1000 on both axes.
                    assertTrue(a.get(0).x >= 0 && a.get(0).y >= 0 && a.get(2).x <= 1000 && a.get(2).y <= 1000);
                    for (int j = i + 1; j < n; j++) {
                        List<ControlPoint> b = layout.cells.get(j);
                        // RectF.intersects uses strict comparisons, so cells that only share an
                        // edge pass. Only a real overlap of area fails.
                        assertFalse(RectF.intersects(new RectF(a.get(0).x, a.get(0).y, a.get(2).x, a.get(2).y), new RectF(b.get(0).x, b.get(0).y, b.get(2).x, b.get(2).y)));
                    }
                }
                count++;
            }
            assertTrue(count >= 2);
        }
        // The three-argument form of buildLayout gives null for a category with no templates and
        // for the circle shape.
        assertNull(builder.buildLayout(context, "rectangle", "category7"));
        assertNull(builder.buildLayout(context, "circle", "category1"));
        // The expected corners fit a cell spanning x 0 to 1000 and y 500 to 1000, scaled by
        // 200/1000, shifted by 10 in x and by 50 in y. For example, 500 × 0.2 + 50 = 150.
        List<ControlPoint> cell = builder.scaleLayout(builder.buildLayout(context, "rectangle", "category2", 1), 200, 200, 10, 50).cells.get(1);
        assertEquals(10, cell.get(0).x, 0.01f);
        assertEquals(150, cell.get(0).y, 0.01f);
        assertEquals(210, cell.get(2).x, 0.01f);
        assertEquals(250, cell.get(2).y, 0.01f);
    }

    @Test
    public void dragSwapsImagesPinchScalesAndResizeRefusesOverlap() throws IOException {
        COLL_PhotoActivity collage = openCollage(5);
        StickerView view = (StickerView) collage.findViewById(R.id.stickerview);
        float w = view.getWidth();
        float top = (view.getHeight() - w) / 2;
        List<ImageSticker> images = view.getImages();
        assertEquals(5, images.size());
        ImageSticker first = images.get(0);
        // With five images, the first frame is the top-left quarter of the square.
        assertEquals(new RectF(0, top, w / 2, top + w / 2), first.getFrameRect());

        // The drag goes from the first frame's centre to a point w/2 to the right. The pictures
        // swap while the frame stays: the first sticker now holds picture 1 and keeps its centre
        // at w/4.
        drag(view, w / 4, top + w / 4, w * 3 / 4, top + w / 4);
        assertEquals(COLOURS[1], colourOf(first));
        assertEquals(COLOURS[0], colourOf(images.get(1)));
        assertEquals(w / 4, first.getCenterX(), 0.01f);

        // Two fingers spreading from 40 to 80 px apart double the picture's scale in its frame.
        float scale = first.getScaleX();
        // Pointer ids 0 and 1 let the second finger be added to the gesture the single-finger down
        // started.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // The down lands inside the first frame, so that sticker becomes the one the pinch works
        // on.
        touch(view, MotionEvent.ACTION_DOWN, 70, top + 90);
        for (float[] xs : new float[][]{{70, 110}, {50, 130}}) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = xs[0];
            at[1].x = xs[1];
            at[0].y = at[1].y = top + 90;
            // The first two-finger event is POINTER_DOWN for pointer index 1, shifted into the
            // action's index bits, with fingers 40 px apart (70 and 110). The next is a MOVE with
            // them 80 px apart (50 and 130), so the span ratio is 80 / 40 = 2.
            int action = xs[0] == 70 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            // After pointerCount 2 come meta state, button state, x and y precision of 1, then
            // device id, edge flags, source and flags, all zero.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        touch(view, MotionEvent.ACTION_UP, 50, top + 90);
        assertEquals(scale * 2, first.getScaleX(), 0.01f);

        // Tap to select, then drag its top right corner: into the next frame is undone, inwards is kept.
        drag(view, w / 4, top + w / 4, w / 4, top + w / 4);
        // Top is truncated to a whole pixel, so the touch falls within a pixel of the frame's
        // top-right corner at x = w/2.
        int t = (int) top;
        drag(view, w / 2, t, w / 2 + 30, t);
        // Moving the corner 30 px right would push it into the neighbouring frame, so the corner's
        // x stays at w/2.
        assertEquals(w / 2, first.secondControl.x, 0.01f);
        drag(view, w / 2, t, w / 2 - 20, t + 20);
        assertEquals(w / 2 - 20, first.secondControl.x, 0.01f);
        // Moving the corner 20 px inward on both axes leaves the frames apart, so the new corner
        // is kept.
        assertEquals(top + 20, first.secondControl.y, 0.01f);
    }
}
