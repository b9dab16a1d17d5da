/*
 * Shows albums in a two-column grid through AlbumAdapter and records the tapped album, as a copy
 * plus its position, in the shared MyApplication for the swap. Whether the screen was opened from
 * the preview, read once from the intent, decides where home, back and Done lead. From the preview
 * they return RESULT_OK and finish. Otherwise home and back go back normally, while Done opens the
 * collage screen with the selected images or opens the preview.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivorio.birthdayphototovideomaker.photoeffect.view.EmptyRecyclerView;
import com.exampleqwe.foldergallery.MyApplication;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

import unnamed.AlbumAdapter;
import unnamed.CollageItem;
import unnamed.ActivityNavigator;

/**
 * Grid of albums for swapping one image. The application is in edit mode while this screen is
 * open, and leaving it switches that off.
 */
public class IMG_EditActivity extends AppCompatActivity {


    private EmptyRecyclerView recyclerView;
    private AlbumAdapter albumAdapter;
    private MyApplication application;
    private Toolbar toolbar;
    /**
     * Set only from whether the launching intent has the extra; the extra's value is never read.
     */
    public boolean fromPreview = false;
    /**
     * Set to 101 in handleBack just before the preview is opened.
     */
    private int requestCode;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }


    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_album);
        // Only the presence of the extra counts, not its value.
        fromPreview = getIntent().hasExtra("extra_from_preview");

        application = MyApplication.getInstance();

        // setStatusBarColor exists only from Lollipop on, so older devices keep the theme's color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.primaryDark));
        }
        application.isEditMode = true;
        bindViews();
        setupAlbum();

    }


    private void bindViews() {
        recyclerView = (EmptyRecyclerView) findViewById(R.id.rvVideoAlbum);
    }

    private void setupAlbum() {

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        albumAdapter = new AlbumAdapter(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setEmptyView(findViewById(R.id.list_empty));
        recyclerView.setAdapter(albumAdapter);



        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Finds the toolbar's title view by matching its text to the current activity title and
        // restyles only the first match; this runs before the title is changed below.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                Typeface typeface = Typeface.createFromAsset(getAssets(), "textfont/" + getString(R.string.proximanovasoftsemibold));
                if (textView.getText().equals(getTitle())) {
                    textView.setTypeface(typeface);
                    textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    textView.setTextSize(18);
                    break;
                }
            }
        }
        // Replaces the title after the styling pass.
        getSupportActionBar().setTitle("Swap Images");

        albumAdapter.setItemClickListener(new AlbumAdapter.ItemClickListener() {
            @Override
            public void onClick(CollageItem item, int pos) {
                // The stored item copies id, name, count and image path. Both the position and the
                // item are kept in the application.
                CollageItem collageItem = new CollageItem();
                collageItem.setId(item.id);
                collageItem.setName(item.name);
                collageItem.setCount(item.count);
                collageItem.setImagePath(item.imagePath);
                application.setSwapPosition(pos);
                application.setSwapItem(collageItem);
                // The toast shows the tapped item's title, which is not copied into the stored
                // item.
                Toast.makeText(application, "" + item.title, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid on each return so it reflects changes made on other screens.
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        // Only the clear action is removed, so the rest of menu_selection stays.
        menu.removeItem(R.id.menu_clear);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!fromPreview) {
                    application.isEditMode = false;
                    super.onBackPressed();
                } else handleBack();
                break;
            case R.id.menu_done:
                // Collage mode sends the selected images on as a Serializable under "bundle" and
                // closes this screen; otherwise handleBack picks the route.
                if (LOUNCH_Activity.collageFlow) {
                    Intent intent = new Intent(IMG_EditActivity.this, COLL_PhotoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle", application.getSelectedImages());
                    intent.putExtras(bundle);
                    ActivityNavigator.launch(toolbar, intent);
                    application.isEditMode = false;
                    finish();
                } else {
                    handleBack();
                }
                break;

        }
        // The parent's result is returned even when an item was handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns edit mode off before leaving. From the preview it returns RESULT_OK to that screen;
     * otherwise it opens the preview and this screen stays open.
     */
    private void handleBack() {
        application.isEditMode = false;
        if (fromPreview) {
            setResult(RESULT_OK);
            finish();
        } else {
            requestCode = 101;
            openPreview();
        }
    }

    private void openPreview() {
        final Intent intent = new Intent(IMG_EditActivity.this, PRIVIEW_Activity.class);
        ActivityNavigator.launch(toolbar, intent);
    }

    @Override
    public void onBackPressed() {
        // Back follows the same routes as the home button.
        if (fromPreview) {
            handleBack();
        } else {
            application.isEditMode = false;
            super.onBackPressed();
        }
    }
}
