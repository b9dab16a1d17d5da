/*
 * Lets the user style a piece of text by choosing a font from a horizontal list, a text colour, a
 * background colour and a toggled shadow. Save then snapshots the layout holding the text into the
 * static previewBitmap and finishes with RESULT_OK. The result intent is the launching intent sent
 * back unchanged, so the image travels only through the static field.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

import unnamed.ColorPickerDialog;
import unnamed.FontAdapter;

public class TextActivity extends Activity {

    ImageView shadowButton, fontButton, colorButton, backgroundButton;

    TextView shadowLabel, backgroundLabel, colorLabel, fontLabel;

    RecyclerView fontList;

    EditText textInput;

    /**
     * Both pickers open on this colour; nothing in this class reassigns it, so each dialog starts
     * from yellow whatever was picked before.
     */
    int currentColor = Color.YELLOW;
    RelativeLayout canvasLayout;
    /**
     * Static so the snapshot is still reachable after this activity finishes; each save replaces
     * it.
     */
    public static Bitmap previewBitmap;
    ImageView saveButton;
    ImageView backButton;
    /**
     * True means no shadow is showing and the next tap adds one; each tap flips it.
     */
    public boolean shadowEnabled = true;

    /**
     * Asset names under fontsadd/; the adapter gets this same array, and a clicked position
     * indexes straight into it, so both must keep the same order.
     */
    String[] fontFiles = {
            "Akadora.ttf",
            "Arial.ttf",
            "Atelas.ttf",
            "Beatles.ttf",
            "Black.ttf",
            "Blkchry.ttf",
            "Calligraffitti-Regular.ttf",
            "corbelb.ttf",
            "Courgette-Regular.ttf",
            "Damion-Regular.ttf",
            "ebrima.ttf",
            "GrandHotel-Regular.ttf",
            "GreatVibes-Regular.ttf",
            "Greenpil.ttf",
            "Grinched.ttf",
            "IndieFlower.ttf",
            "LeckerliOne-Regular.ttf",
            "Libertango.ttf",
            "LilyScriptOne-Regular.ttf",
            "Lobster-Regular.ttf",
            "MarckScript-Regular.ttf",
            "materialdrawerfont-font-v5.0.0.ttf",
            "MetalMacabre.ttf",
            "Niconne-Regular.ttf",
            "OleoScript-Regular.ttf",
            "Pacifico-Regular.ttf",
            "ParryHotter.ttf",
            "PinyonScript-Regular.ttf",
            "Playball-Regular.ttf",
            "Rochester-Regular.ttf",
            "Sacramento-Regular.ttf",
            "Sail-Regular.otf",
            "Satisfy-Regular.ttf",
            "ShadowsIntoLight.ttf",
            "SofiaProLight.otf",
            "Strato.ttf",
            "SueEllenFrancisco.ttf",
            "Waltograph.ttf",
            "Yellowtail-Regular.ttf",
            "Yesteryear-Regular.ttf"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_activity);

        // initialised
        shadowButton = (ImageView) findViewById(R.id.shdwo_type);
        fontButton = (ImageView) findViewById(R.id.font_type);
        backgroundButton = (ImageView) findViewById(R.id.bg_type);
        colorButton = (ImageView) findViewById(R.id.color_type);
        fontList = (RecyclerView) findViewById(R.id.font_recycle);
        shadowLabel = (TextView) findViewById(R.id.shawo_text_type);
        backgroundLabel = (TextView) findViewById(R.id.bg_text_type);
        colorLabel = (TextView) findViewById(R.id.color_text_type);
        fontLabel = (TextView) findViewById(R.id.font_text_type);
        textInput = (EditText) findViewById(R.id.text_type);
        canvasLayout = (RelativeLayout) findViewById(R.id.tack_save);
        saveButton = (ImageView) findViewById(R.id.save_button);
        backButton = (ImageView) findViewById(R.id.back_button);

        //set layout manager
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(TextActivity.this, LinearLayoutManager.HORIZONTAL, false);
        // Horizontal and not reversed, so the fonts scroll left to right in array order.
        fontList.setLayoutManager(horizontalLayoutManager);

        FontAdapter fontAdapter = new FontAdapter(this, fontFiles);

        fontList.setAdapter(fontAdapter);

        fontAdapter.setOnFontClickListener(new FontAdapter.FontClickListener() {
            @Override
            public void onClick(int pos) {
                // Loads a new typeface on each click; for example, position 1 loads
                // fontsadd/Arial.ttf.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fontsadd/" + fontFiles[pos]);
                textInput.setTypeface(typeface);
            }
        });


        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An emptied field is reset to "Add Text". That setText re-enters this method with
                // 8 characters, so it does not loop.
                if (s.length() == 0) {
                    textInput.setText("Add Text");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first tap adds a shadow of radius 1.5 offset 5 px right and 5 px down in a
                // fixed colour; the next tap passes radius 0, which removes the shadow layer.
                if (shadowEnabled) {
                    float radius = 1.5f;
                    float dx = 5;
                    float dy = 5;
                    textInput.setShadowLayer(radius, dx, dy, Color.parseColor("#FF3D803D"));
                    shadowEnabled = false;
                } else {
                    textInput.setShadowLayer(0, 0, 0, 0);
                    shadowEnabled = true;
                }

            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing true sets supportsAlpha on the dialog; the background button does the
                // same.
                pickTextColor(true);
            }
        });

        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pickBackgroundColor(true);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                onBackPressed();

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The field's background and cursor are removed before capture so they do not show
                // in the bitmap; they are not restored because the activity finishes next.
                textInput.setBackgroundDrawable(null);
                textInput.setCursorVisible(false);

                // The drawing cache is on only for the capture; createBitmap makes the bitmap kept
                // in previewBitmap before the cache is turned off.
                canvasLayout.setDrawingCacheEnabled(true);
                previewBitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
                canvasLayout.setDrawingCacheEnabled(false);

                // Reusing getIntent sends no new data back; the caller gets only RESULT_OK.
                Intent returnIntent = getIntent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();

            }
        });


    }

    /**
     * A chosen colour goes to the text only; cancel changes nothing.
     */
    void pickTextColor(boolean supportsAlpha) {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, currentColor, supportsAlpha,
                new ColorPickerDialog.ColorPickerListener() {
                    @Override
                    public void onColorSelected(ColorPickerDialog dialog, int color) {
                        textInput.setTextColor(color);
                    }

                    @Override
                    public void onCancel(ColorPickerDialog dialog) {

                    }

                });
        colorPickerDialog.show();
    }

    /**
     * The colour goes to canvasLayout, the view captured on save, so it ends up in previewBitmap.
     */
    void pickBackgroundColor(boolean supportsAlpha) {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, currentColor, supportsAlpha,
                new ColorPickerDialog.ColorPickerListener() {
                    @Override
                    public void onColorSelected(ColorPickerDialog dialog, int color) {

                        canvasLayout.setBackgroundColor(color);
                    }

                    @Override
                    public void onCancel(ColorPickerDialog dialog) {

                    }

                });
        colorPickerDialog.show();
    }

}
