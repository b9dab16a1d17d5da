/*
 * Lists saved outputs under the StatusMaker folder on external storage. Files directly in that
 * folder become video items with a duration, and files in its Collage subfolder become collage
 * items. A delayed scan on the main thread fills both lists, hides the progress bar and shows the
 * video list. The toolbar menu item then switches the recycler between a one-column video grid and
 * a two-column collage grid and swaps its icon. Back behaves normally, and after a launch carrying
 * EXTRA_FROM_VIDEO it also starts LOUNCH_Activity as a fresh task.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivorio.birthdayphototovideomaker.photoeffect.view.EmptyRecyclerView;
import com.exampleqwe.foldergallery.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

import unnamed.ActivityNavigator;
import unnamed.CollageAlbumAdapter;
import unnamed.CollageItem;
import unnamed.VideoAlbumAdapter;
import unnamed.VideoItem;

public class VID_AlbumActivity extends AppCompatActivity {
    /**
     * Set only by whether the extra key is present; its value is never read.
     */
    private boolean fromVideo = false;
    private CollageAlbumAdapter collageAdapter;
    private ArrayList<CollageItem> collageItems = new ArrayList<>();
    /**
     * Starts true to match the video grid shown after the scan; the menu icon and the toggle both
     * read it.
     */
    private boolean isVideoMode = true;
    private ProgressBar progressBar;
    private EmptyRecyclerView albumRecycler;
    private VideoAlbumAdapter videoAdapter;
    private ArrayList<VideoItem> videoItems = new ArrayList<>();
    private Toolbar toolbar;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Clicks on the empty-state view are handled but do nothing.
     */
    class EmptyViewClickListener implements View.OnClickListener {
        EmptyViewClickListener() {
        }

        @Override
        public void onClick(View view) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fromVideo = getIntent().hasExtra("EXTRA_FROM_VIDEO");
        setContentView(R.layout.activity_movie_album);
        // The shared item list in MyApplication is emptied each time the album opens.
        MyApplication.getInstance().items.clear();
        this.progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // The bar stays visible until the delayed scan finishes.
        this.progressBar.setVisibility(View.VISIBLE);
        initViews();
        setupToolbar();
        loadMedia();
        setupEmptyClick();
    }

    private void initViews() {
    }

    private void setupToolbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.primaryDark));
        }
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        // The up arrow arrives as android.R.id.home and is handled in onOptionsItemSelected.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Finds the title TextView by comparing each child's text with getTitle(), then applies
        // the asset font, white and 18 sp; the loop stops at the first match.
        for (int i = 0; i < this.toolbar.getChildCount(); i++) {
            View view = this.toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                Typeface typeface = Typeface.createFromAsset(getAssets(), "textfont/" + getString(R.string.proximanovasoftsemibold));
                if (textView.getText().equals(getTitle())) {
                    textView.setTypeface(typeface);
                    textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    textView.setTextSize(18.0f);
                    break;
                }
            }
        }
        // This is set after the styling loop, so the match above uses the activity's own title,
        // not "Album".
        getSupportActionBar().setTitle("Album");
        this.albumRecycler = (EmptyRecyclerView) findViewById(R.id.rvVideoAlbum);
    }

    private void loadMedia() {
        scanStorageFiles();
    }

    private void showVideoGrid() {
        // One column for videos; the collage grid below uses two.
        this.albumRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        this.albumRecycler.setEmptyView(findViewById(R.id.list_empty));
        this.albumRecycler.setItemAnimator(new DefaultItemAnimator());
        this.videoAdapter = new VideoAlbumAdapter(this, this.videoItems);
        this.albumRecycler.setAdapter(this.videoAdapter);
    }

    private void showCollageGrid() {
        this.albumRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        this.albumRecycler.setEmptyView(findViewById(R.id.list_empty));
        this.albumRecycler.setItemAnimator(new DefaultItemAnimator());
        this.collageAdapter = new CollageAlbumAdapter(this, this.collageItems);
        this.albumRecycler.setAdapter(this.collageAdapter);
    }

    /**
     * Posted 1000 ms later on a main-thread Handler, so the file listing and metadata reads run on
     * the UI thread after the layout first shows.
     */
    private void scanStorageFiles() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int collageIndex = 0;
                // The video list is replaced on each scan, while collage items are appended to the
                // existing list.
                VID_AlbumActivity.this.videoItems = new ArrayList<>();
                File[] listFiles = new File(Environment.getExternalStorageDirectory() + "/StatusMaker").listFiles();
                // listFiles gives null when the folder is missing or unreadable and an empty array
                // when it has no entries; both skip the loop.
                if (!(listFiles == null || listFiles.length == 0)) {
                    for (int i = 0; i < listFiles.length; i++) {
                        // Subfolders such as Collage fail isFile and are not listed as videos.
                        if (listFiles[i].isFile()) {
                            VideoItem videoItem = new VideoItem();
                            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                            try {
                                String path = Uri.parse(listFiles[i].getAbsolutePath()).getPath();
                                // Any failure, including a missing duration (parseLong of null
                                // throws) or a file that is not media, leaves duration at 0
                                // instead of dropping the file.
                                metadataRetriever.setDataSource(path);
                                String duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                videoItem.duration = Long.parseLong(duration);
                            } catch (Exception e) {
                                videoItem.duration = 0;
                            } finally {
                                try {
                                    // Release runs in finally, whether or not reading succeeded.
                                    metadataRetriever.release();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            videoItem.path = listFiles[i].getAbsolutePath();
                            videoItem.name = listFiles[i].getName();
                            videoItem.dateModified = listFiles[i].lastModified();
                            // Only files still present when the item is built are kept.
                            if (new File(videoItem.path).exists()) {
                                VID_AlbumActivity.this.videoItems.add(videoItem);
                            }
                        }
                    }
                }
                // Collage files are taken in listFiles order, with no metadata read; only regular
                // files become items.
                File collageFolder = new File(Environment.getExternalStorageDirectory() + "/StatusMaker/Collage");
                if (collageFolder.exists()) {
                    listFiles = collageFolder.listFiles();
                    while (collageIndex < listFiles.length) {
                        if (listFiles[collageIndex].isFile()) {
                            CollageItem collageItem = new CollageItem();
                            collageItem.setPath(listFiles[collageIndex].getAbsolutePath());
                            collageItem.setName(listFiles[collageIndex].getName());
                            VID_AlbumActivity.this.collageItems.add(collageItem);
                        }
                        collageIndex++;
                    }
                }
                // Both lists are filled before the video grid is attached, so the first view is
                // the video list, or its empty view when no videos were found.
                VID_AlbumActivity.this.progressBar.setVisibility(View.GONE);
                VID_AlbumActivity.this.showVideoGrid();
            }
        }, 1000);
    }

    private void setupEmptyClick() {
        findViewById(R.id.list_empty).setOnClickListener(new EmptyViewClickListener());
    }

    /**
     * super finishes this activity first; with fromVideo it then passes a LOUNCH_Activity intent
     * that clears the task, with the toolbar, to ActivityNavigator.launch.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (this.fromVideo) {
            Intent intent = new Intent(this, LOUNCH_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ActivityNavigator.launch(this.toolbar, intent);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_collage, menu);
        // The icon shows the current mode: the video drawable in video mode, layout1 in collage
        // mode.
        if (this.isVideoMode) {
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.video));
        } else {
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.layout1));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_video_collage:
                // Each tap builds a fresh adapter for the other list; for example, in video mode a
                // tap shows two-column collages and the icon becomes layout1.
                if (this.isVideoMode) {
                    this.isVideoMode = false;
                    showCollageGrid();
                } else {
                    showVideoGrid();
                    this.isVideoMode = true;
                }
                // This makes onCreateOptionsMenu run again, so the icon follows the new mode.
                invalidateOptionsMenu();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
