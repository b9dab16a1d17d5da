/*
 * Builds an editable photo collage from the list of photos sent in the "bundle" extra and saves
 * the result as a PNG. onCreate runs init and then setListeners. init looks up the views, sets up
 * the picker strip and registers a one-shot LayoutReadyListener. After the first layout pass, that
 * listener calls loadGridLayouts, and addGridImages decodes each photo into a sticker inside the
 * StickerView. The picker's onLayoutSelect callback either rebuilds the stickers with
 * applyLayoutTemplate or swaps the background texture, depending on isBackgroundMode. Saving
 * captures stickerLayout, sets shared session flags and hands the file path to
 * COll_PreviewActivity.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivorio.birthdayphototovideomaker.photoeffect.photocollage.StickerView;
import com.exampleqwe.foldergallery.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

import unnamed.BitmapLoader;
import unnamed.CollageItem;
import unnamed.ControlPoint;
import unnamed.DrawingConfig;
import unnamed.GridItem;
import unnamed.ImageSticker;
import unnamed.LayoutAdapter;
import unnamed.LayoutAdapter.LayoutSelectListener;
import unnamed.LayoutBuilder;
import unnamed.LayoutResult;
import unnamed.ResultCodes;
import unnamed.SessionFlags;
import unnamed.TextureSet;
import unnamed.TouchGestureHandler.TouchInfo;

/**
 * Acts as both the picker callback and the sticker view's tap listener; the collage itself lives
 * in stickerView, while this class keeps the input photos and tracks which picker is showing.
 */
public class COLL_PhotoActivity extends AppCompatActivity implements LayoutSelectListener, StickerView.OnObjectActionListener {
    private LayoutBuilder layoutBuilder;
    private LinearLayout seekBarLayout, layoutButton, backgroundButton, spaceButton, filterButton;
    private ImageView layoutImage, backgroundImage, spaceImage;
    private TextView layoutText, backgroundText, spaceText;
    private SeekBar thicknessSeekBar, radiusSeekBar;
    private StickerView stickerView;
    private RecyclerView recyclerView;
    private TextView colorText;
    /**
     * Filled from collageItems when the first collage is built; each entry carries only a photo
     * path, in the order the photos were passed in.
     */
    private List<GridItem> gridItems = new ArrayList<>();
    private RelativeLayout stickerLayout;
    /**
     * Set by the layout and background buttons just before they show the picker.
     */
    private boolean isBackgroundMode = false;
    private ImageSticker selectedSticker;
    /**
     * Replaced in init by the list sent as the "bundle" extra; its size decides which template
     * category is used.
     */
    ArrayList<CollageItem> collageItems = new ArrayList<>();
    private ArrayList<View> viewList = new ArrayList<>();
    private ArrayList<View> extraViewList = new ArrayList<>();
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_collage);
        // init must run first because setListeners attaches to views that init looks up.
        init();

        setListeners();
    }

    public void init() {
        layoutImage = (ImageView) findViewById(R.id.img_layout);
        backgroundImage = (ImageView) findViewById(R.id.img_background);
        spaceImage = (ImageView) findViewById(R.id.img_space);
        layoutText = (TextView) findViewById(R.id.txt_layout);
        backgroundText = (TextView) findViewById(R.id.txt_background);
        spaceText = (TextView) findViewById(R.id.txt_space);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.primaryDark));
        }
        toolbar = (Toolbar) findViewById(R.id.collage_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Apply the custom font to the toolbar title view
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView titleView = (TextView) child;
                Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "textfont/" + getString(R.string.proximanovasoftsemibold));
                // Only the child whose text equals the activity title gets the font, and the loop
                // stops at the first match.
                if (titleView.getText().equals(getTitle())) {
                    titleView.setTypeface(myTypeface);
                    titleView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    titleView.setTextSize(18);
                    break;
                }
            }
        }

        getSupportActionBar().setTitle("Photo Collage Maker");
        // The launching intent must carry a serializable list under "bundle"; if the intent has no
        // extras, getExtras() returns null and this line throws.
        collageItems = (ArrayList<CollageItem>) getIntent().getExtras().getSerializable("bundle");
        stickerLayout = (RelativeLayout) findViewById(R.id.sticker_layout);
        layoutButton = (LinearLayout) findViewById(R.id.layout_layout);
        backgroundButton = (LinearLayout) findViewById(R.id.layout_background);
        spaceButton = (LinearLayout) findViewById(R.id.layout_space);
        filterButton = (LinearLayout) findViewById(R.id.layout_filter);
        seekBarLayout = (LinearLayout) findViewById(R.id.layout_seekbar);
        seekBarLayout.setVisibility(View.GONE);

        thicknessSeekBar = (SeekBar) findViewById(R.id.seekbar_thickness);
        radiusSeekBar = (SeekBar) findViewById(R.id.seekbar_radius);
        stickerView = (StickerView) findViewById(R.id.stickerview);
        colorText = (TextView) findViewById(R.id.color);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // The picker strip is one tenth of the screen height, for example 192 px on a 1920 px tall
        // display.
        layoutParams.height = (displayMetrics.heightPixels / 10);
        Log.d("TAG", "init: " + displayMetrics.widthPixels / 1.4 + "   " + displayMetrics.widthPixels);
        recyclerView.setLayoutParams(layoutParams);
        // The adapter gets the photo count and this activity as its listener; a new adapter is
        // built each time a picker button is pressed.
        LayoutAdapter mImageAdapter = new LayoutAdapter(getApplicationContext(), this, collageItems.size());
        mImageAdapter.setBackgroundMode(false);
        recyclerView.setAdapter(mImageAdapter);

        // The first collage needs the sticker view's real size, which is known only after layout,
        // so building it waits for LayoutReadyListener.
        stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener());

        layoutBuilder = new LayoutBuilder();
        stickerView.setOnObjectActionListener(this);
        // Thickness values 0 to 50 go straight to setBlockPadding, and radius values 0 to 100 go
        // to setCornerAngle.
        thicknessSeekBar.setMax(50);
        radiusSeekBar.setMax(100);
    }

    private void setListeners() {
        layoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the flag and rebuilding the adapter with background mode off shows
                // layout templates again after the background picker was open.
                isBackgroundMode = false;
                recyclerView.setVisibility(View.VISIBLE);
                seekBarLayout.setVisibility(View.GONE);
                LayoutAdapter mImageAdapter = new LayoutAdapter(getApplicationContext(), COLL_PhotoActivity.this, collageItems.size());
                mImageAdapter.setBackgroundMode(false);
                recyclerView.setAdapter(mImageAdapter);

            }
        });

        spaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spacing hides the picker and shows both seek bars; it leaves isBackgroundMode as
                // it was.
                recyclerView.setVisibility(View.GONE);
                seekBarLayout.setVisibility(View.VISIBLE);
            }
        });
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isBackgroundMode = true;
                recyclerView.setVisibility(View.VISIBLE);
                seekBarLayout.setVisibility(View.GONE);
                LayoutAdapter mImageAdapter = new LayoutAdapter(getApplicationContext(), COLL_PhotoActivity.this, collageItems.size());
                mImageAdapter.setBackgroundMode(true);
                recyclerView.setAdapter(mImageAdapter);

            }
        });


        thicknessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d("TAG", "onProgressChanged: " + progress);
                // Each change redraws at once. setProgress calls made from code also arrive here
                // whenever the value actually changes.
                stickerView.setBlockPadding(progress);
                stickerView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                stickerView.setCornerAngle(progress);
                stickerView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        colorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the color label switches the sticker view to freehand drawing, using the
                // DrawingConfig set in LayoutReadyListener.
                stickerView.setFreHandDrawMode(true);
            }
        });
    }


    @Override
    public void onLayoutSelect(int position, int imageCount) {

        // The same adapter callback serves both pickers. isBackgroundMode decides whether position
        // is a layout template position or an index into TextureSet.textures.
        if (!isBackgroundMode) {

            // The current view size is passed so the new template fits the same centered square as
            // the first collage.
            this.applyLayoutTemplate(position, stickerView.getWidth(), stickerView.getHeight());
        } else {
            // Here position indexes TextureSet.textures, so a position past the end of that array
            // throws.
            stickerView.setTexture(BitmapFactory.decodeResource(getResources(), TextureSet.textures[position]));

        }

        stickerView.invalidate();
    }


    @Override
    public void onObjectTap(Object obj, TouchInfo touchInfo) {
        // Deselecting everything first means at most one sticker stays selected after a tap.
        stickerView.deselectAll();

        // Only image stickers can be selected; a tap on any other object, or on nothing, leaves no
        // selection and turns resize mode off.
        selectedSticker = (obj instanceof ImageSticker) ? (ImageSticker) obj : null;

        if (selectedSticker != null) {
            selectedSticker.setSelected(true);

        } else {
            stickerView.setResizeMode(false);

        }
        stickerView.invalidate();
    }

    @Override
    public void onObjectLongPress(Object obj, TouchInfo touchInfo) {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_save) {
            // The drawing cache renders everything inside stickerLayout at its on-screen size, not
            // only the stickers.
            stickerLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = stickerLayout.getDrawingCache();

            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/StatusMaker/Collage");
            if (!mediaStorageDir.exists())
                mediaStorageDir.mkdirs();

            // The file name is the current time in milliseconds, so each save adds a new PNG next
            // to the earlier ones.
            File file = new File(Environment.getExternalStorageDirectory() + "/StatusMaker/Collage/"+System.currentTimeMillis()+".png");
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                try (FileOutputStream ostream = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                }
                stickerLayout.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Collage could not be saved", Toast.LENGTH_SHORT).show();
                return true;
            }
            finally {
                // Runs on both paths, so the cached bitmap is released whether or not the write
                // succeeded.
                stickerLayout.setDrawingCacheEnabled(false);
            }
            // These flags are set after a successful write. canGoBack = false makes the preview
            // show a home action, and its back press restarts the launch screen.
            MyApplication.getInstance().selectedImages.clear();
            MyApplication.collageSaved = true;
            SessionFlags.canGoBack = false;


            Intent intent = new Intent(this, COll_PreviewActivity.class);
            intent.putExtra("path", file.getAbsolutePath());
            startActivity(intent);
            // finish removes the editor, so leaving the preview cannot return to it.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open picker strip; a second back, with the strip hidden, leaves the
        // activity.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
            return;

        }else {
            super.onBackPressed();
        }
    }


    private void applyLayoutTemplate(int position, float width, float height) {
        // The existing stickers supply the bitmaps and layer order, so a template change reuses
        // the decoded photos instead of loading them from disk again.
        List<ImageSticker> images = stickerView.getImages();
        if (images != null && images.size() > 0) {

            // The category is named from the sticker count, so three stickers ask for "category3",
            // and position picks a template within it.
            LayoutResult layout = layoutBuilder.buildLayout(getApplicationContext(), "rectangle", "category" + images.size(), position);
            // With no template, the method returns before clearing, so the current stickers stay
            // on screen.
            if (layout == null || layout.cells.size() <= 0) {
                return;
            }
            // The template is scaled to a width-by-width square moved down by half the spare
            // height. For a 1080 by 1500 view the offset is 210, so the clip rect below spans y
            // 210 to 1290.
            LayoutResult scaledLayout = layoutBuilder.scaleLayout(layout, width, width, 0.0f, (height - width) / 2.0f);
            stickerView.clearImages();
            // The loop stops at the shorter of the two lists, so photos without a cell are dropped
            // from the collage.
            for (int i = 0; i < images.size() && i < scaledLayout.cells.size(); i++) {
                // The new sticker is built from the old sticker's bitmap, so no photo is decoded
                // again.
                ImageSticker sticker = new ImageSticker(images.get(i).getBitmap(), getResources());
                sticker.applyControlPoints(getResources(), scaledLayout.cells.get(i), 1000.0f, 1000.0f);
                sticker.setLayerOrder(images.get(i).getLayerOrder());
                stickerView.addSticker(sticker);
                stickerView.fitLastImage(getApplicationContext(), sticker.getCenterX(), sticker.getCenterY(), sticker.getBounds());
            }
            stickerView.setFrameClipRect(new RectF(0.0f, (height - width) / 2.0f, width, ((height - width) / 2.0f) + width));
            // Each template change also picks a new random background texture.
            stickerView.setTexture(BitmapFactory.decodeResource(getResources(), pickRandom(TextureSet.textures)));
            stickerView.resetBlockPadding();
            // The angle read here is written back at the end, so the view keeps its earlier
            // rounding while the radius slider shows 15. Padding ends at 5 through both the direct
            // call and the thickness slider's listener.
            int cornerAngle = stickerView.getCornerAngle();
            stickerView.setCornerAngle(15);
            stickerView.setBlockPadding(5);
            thicknessSeekBar.setProgress(5);
            radiusSeekBar.setProgress(15);
            stickerView.setCornerAngle(cornerAngle);
        }
        stickerView.invalidate();
    }


    private void loadGridLayouts(float width, float height) {
        // Runs only from LayoutReadyListener, which removes itself, so gridItems is filled a
        // single time.
        for (int i = 0; i < collageItems.size(); i++) {
            GridItem gridItem = new GridItem();
            Log.d("TAG", "loadGridLayouts: " + collageItems.get(i).path);
            gridItem.setPath(collageItems.get(i).path);
            gridItems.add(gridItem);
        }
        if (gridItems != null && gridItems.size() > 0) {
            // buildLayout is called here without a position, for the first collage shown.
            LayoutResult layout = layoutBuilder.buildLayout(getApplicationContext(), "rectangle", "category" + gridItems.size());
            if (layout != null && layout.cells.size() > 0) {
                LayoutResult scaledLayout = layoutBuilder.scaleLayout(layout, width, width, 0.0f, (height - width) / 2.0f);
                stickerView.setFrameClipRect(new RectF(0.0f, (height - width) / 2.0f, width, ((height - width) / 2.0f) + width));
                addGridImages(gridItems, scaledLayout.cells);
                stickerView.setTexture(BitmapFactory.decodeResource(getResources(), pickRandom(TextureSet.textures)));
                // Padding 5 and corner 15 are the starting look, and the sliders are moved to
                // match them.
                stickerView.setBlockPadding(5);
                stickerView.setCornerAngle(15);
                thicknessSeekBar.setProgress(5);
                radiusSeekBar.setProgress(15);

            }
        }
    }

    // Builds the initial collage once the sticker view has been measured
    class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // Global layout fires on every layout pass, so the listener removes itself first to
            // build the collage only once.
            stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // Width and height are measured values here; in onCreate they would still be 0.
            loadGridLayouts(stickerView.getMeasuredWidth(), stickerView.getMeasuredHeight());
            DrawingConfig drawingConfig = new DrawingConfig();
            drawingConfig.setColor(Color.CYAN);
            drawingConfig.setThickness(15f);
            drawingConfig.setRadius(15f);
            drawingConfig.setOpacity(15);
            stickerView.setDrawingObject(drawingConfig);
            stickerView.invalidate();

        }
    }


    /**
     * Loads each photo from its path with BitmapLoader, passing 500 by 500, and places it in the
     * cell with the same index; photos beyond the cell count are skipped.
     */
    private void addGridImages(List<GridItem> items, List<List<ControlPoint>> cells) {
        int i = 0;
        while (i < items.size() && i < cells.size()) {
            Bitmap bitmap = BitmapLoader.load(getApplicationContext(), items.get(i).getPath(), 500, 500);
            ImageSticker sticker = new ImageSticker(bitmap, getResources());
            sticker.applyControlPoints(getResources(), cells.get(i), 1000.0f, 1000.0f);
            // The photo path is stored as the layer order, and applyLayoutTemplate copies it to
            // rebuilt stickers. gridItems is the same list as items in the only call made here.
            sticker.setLayerOrder(gridItems.get(i).getPath());
            stickerView.addSticker(sticker);
            stickerView.fitLastImage(getApplicationContext(), sticker.getCenterX(), sticker.getCenterY(), sticker.getBounds());
            i++;
        }

        stickerView.invalidate();

    }

    // Returns a random element of the given array
    public static int pickRandom(int[] values) {
        // An empty array makes nextInt throw IllegalArgumentException.
        return values[new Random().nextInt(values.length)];
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            int position = getIntent().getExtras().getInt("position", 0);
            int code = ResultCodes.code;

        }
    }
}
