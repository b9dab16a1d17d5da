/*
 * Checks two screens reached from outside. The text editor styles a live EditText: a font from a
 * list, a shadow toggle, and colour dialogs built from seek bars that apply on OK and are dropped
 * on Cancel. Saving renders the text area into a static bitmap and returns RESULT_OK. The loading
 * screen is driven only through static methods that reach its running instance: one shows
 * progress, the other opens the video player and closes the screen.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivorio.birthdayphototovideomaker.photoeffect.tictactoe.New_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextAndLoadingTest {

    /** Font, shadow on/off/on, text colour picked (OK), background picked then cancelled, save. */
    @Test
    public void textIsStyledAndSaved() {
        TextActivity text = Robolectric.buildActivity(TextActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TextActivity.class)).setup().get();
        EditText input = (EditText) text.findViewById(R.id.text_type);
        input.setText("Hello");
        // delete(4, 5) removes the fifth character, leaving "Hell".
        input.getText().delete(4, 5);
        assertEquals("Hell", input.getText().toString());
        input.getText().clear();
        // Clearing the field puts "Add Text" back as its content, not as a hint.
        assertEquals("Add Text", input.getText().toString());
        RecyclerView fonts = (RecyclerView) text.findViewById(R.id.font_recycle);
        assertEquals(40, fonts.getAdapter().getItemCount());
        Typeface before = input.getTypeface();
        // Choosing the second font row changes the typeface object; assertNotSame compares
        // references.
        fonts.getChildAt(1).performClick();
        assertNotSame(before, input.getTypeface());

        View shadow = text.findViewById(R.id.shdwo_type);
        shadow.performClick();
        shadow.performClick();
        // After the second click the shadow is off (radius 0); the third turns it on at radius
        // 1.5.
        assertEquals(0f, input.getShadowRadius(), 0f);
        shadow.performClick();
        assertEquals(1.5f, input.getShadowRadius(), 0f);

        text.findViewById(R.id.color_type).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.seek_red)).setProgress(0);
        ((SeekBar) dialog.findViewById(R.id.seek_alpha)).setProgress(128);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work the button posted before the colour is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Color.argb(128, 0, 255, 0), input.getCurrentTextColor());

        View canvas = text.findViewById(R.id.tack_save);
        text.findViewById(R.id.bg_type).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.seek_blue)).setProgress(255);
        // Cancel drops the blue choice, so the text area keeps a null background.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(canvas.getBackground());

        text.findViewById(R.id.save_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertTrue(text.isFinishing());
        // The static bitmap has the same width and height as the tack_save view it was drawn from.
        assertEquals(canvas.getWidth(), TextActivity.previewBitmap.getWidth());
        assertEquals(canvas.getHeight(), TextActivity.previewBitmap.getHeight());
    }

    /** The caller's static calls: percentage text, then the player on the video and the screen gone. */
    @Test
    public void loadingShowsPercentageThenPlaysVideo() {
        New_Activity loading = Robolectric.buildActivity(New_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), New_Activity.class)).setup().get();
        // Called statically with no instance in hand; "42" is shown as "(42%)".
        New_Activity.showPercentage("42");
        assertEquals("(42%)", ((TextView) loading.findViewById(R.id.txt_percentage)).getText().toString());
        // The path is passed to the player under EXTRA_TEXT, and the loading screen finishes.
        New_Activity.finishWithVideo("/sdcard/StatusMaker/made.mp4");
        Intent play = shadowOf(loading).getNextStartedActivity();
        assertEquals(VID_PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("/sdcard/StatusMaker/made.mp4", play.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(loading.isFinishing());
    }
}
