/*
 * Hosts the image picker screen. The user opens an album in a three-column grid, taps images into
 * a shared selection held by MyApplication, and reorders the chosen images by dragging them in a
 * four-column list. The three adapters and this activity all read and change that same
 * application-wide selection. So after each tap the click listeners rebind the lists, update the
 * count label and show or hide the empty placeholder. LOUNCH_Activity.collageFlow decides the size
 * rule and the next screen. It allows at most 6 images for a collage and at least 3 for a video.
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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivorio.birthdayphototovideomaker.photoeffect.view.EmptyRecyclerView;
import com.brivorio.birthdayphototovideomaker.photoeffect.view.ExpandIconView;
import com.exampleqwe.foldergallery.MyApplication;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

import unnamed.AlbumAdapter;
import unnamed.ImageByAlbumAdapter;
import unnamed.OnItemClickListener;
import unnamed.SelectedImageAdapter;
import unnamed.ActivityNavigator;

public class IMG_SelectionActivity extends AppCompatActivity {

    private MyApplication app;
    private AlbumAdapter albumAdapter;
    private ImageByAlbumAdapter imageAdapter;
    private SelectedImageAdapter selectedAdapter;
    private RecyclerView albumList;
    private RecyclerView imageAlbumList;
    private EmptyRecyclerView selectedList;
    private ExpandIconView settingsArrow;
    private View homeScreenPanel;
    private Button clearButton;
    private int requestCode;
    private Toolbar toolbar;
    private TextView countText;
    /**
     * True when the launching intent carries the "extra_from_preview" key, whatever its value. In
     * that case Done and Back only return RESULT_OK to the caller instead of moving forward or
     * clearing the selection.
     */
    public boolean fromPreview = false;
    /**
     * Set on every pause and consumed on the next resume, so the lists and count are rebound after
     * another screen may have changed the shared selection.
     */
    boolean needsRefresh = false;
    /**
     * Drag-only reordering for the selected-images list, attached in setupRecyclerViews.
     */
    ItemTouchHelper.Callback dragCallback = new DragSortCallback();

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
        setContentView(R.layout.image_select_activity);
        app = MyApplication.getInstance();
        fromPreview = getIntent().hasExtra("extra_from_preview");
        initData();
        setupViews();
        setupRecyclerViews();
        setupListeners();
    }

    private void setupRecyclerViews() {
        // The arrays are reinitialised only outside edit mode, so a selection carried into an edit
        // session is kept.
        if (!app.isEditMode) {
            app.initArrays();
        }
        albumAdapter = new AlbumAdapter(this);
        imageAdapter = new ImageByAlbumAdapter(this);
        selectedAdapter = new SelectedImageAdapter(this);
        albumList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        albumList.setItemAnimator(new DefaultItemAnimator());
        albumList.setAdapter(albumAdapter);
        imageAlbumList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        imageAlbumList.setItemAnimator(new DefaultItemAnimator());
        imageAlbumList.setAdapter(imageAdapter);
        selectedList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        selectedList.setItemAnimator(new DefaultItemAnimator());
        selectedList.setAdapter(selectedAdapter);
        selectedList.setEmptyView(findViewById(R.id.list_empty1));
        // The image grid starts hidden and appears only after an album is tapped, so the album
        // grid is the first screen.
        imageAlbumList.setVisibility(View.GONE);
        ItemTouchHelper helper = new ItemTouchHelper(dragCallback);
        helper.attachToRecyclerView(selectedList);
        countText.setText(String.valueOf(app.getSelectedImages().size()));
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.list_empty1);
        // The placeholder is toggled by hand here and after every selection change, on top of
        // setEmptyView.
        if (app.getSelectedImages().size() == 0) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    private void setupViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.primaryDark));
        }
        countText = (TextView) findViewById(R.id.tvImageCount);
        settingsArrow = (ExpandIconView) findViewById(R.id.settings_drag_arrow);
        albumList = (RecyclerView) findViewById(R.id.rvAlbum);
        imageAlbumList = (RecyclerView) findViewById(R.id.rvImageAlbum);
        selectedList = (EmptyRecyclerView) findViewById(R.id.rvSelectedImagesList);
        homeScreenPanel = findViewById(R.id.default_home_screen_panel);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Style the toolbar's title view
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                // The font is loaded from the assets folder "textfont/" plus the file name kept in
                // a string resource.
                Typeface customFont = Typeface.createFromAsset(getAssets(), "textfont/" + getString(R.string.proximanovasoftsemibold));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(customFont);
                    tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    tv.setTextSize(18);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle("Select Images");
        clearButton = (Button) findViewById(R.id.btnClear);
    }


    private void setupListeners() {
        clearButton.setOnClickListener(new ClearClickListener());
        albumAdapter.setOnItemClickListener(new AlbumSelectedListener());
        imageAdapter.setOnItemClickListener(new AlbumImageClickListener());
        selectedAdapter.setOnItemClickListener(new SelectedImageClickListener());
        // The arrow only toggles the visibility of the home-screen panel and keeps no state of its
        // own.
        settingsArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeScreenPanel.getVisibility() == View.VISIBLE) {
                    homeScreenPanel.setVisibility(View.GONE);
                } else {
                    homeScreenPanel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the very first resume because needsRefresh is only set in onPause.
        if (needsRefresh) {
            needsRefresh = false;
            countText.setText(String.valueOf(app.getSelectedImages().size()));
            imageAdapter.notifyDataSetChanged();
            selectedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        needsRefresh = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        // From a preview the selection is edited in place, so the Clear action is hidden.
        if (fromPreview) {
            menu.removeItem(R.id.menu_clear);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_clear:
                clearSelection();
                break;
            case R.id.menu_done:
                // Collage path: any count from 0 to 6 passes. openNextScreen already finishes this
                // activity, then RESULT_OK is set as well.
                if (LOUNCH_Activity.collageFlow == true) {
                    if (app.getSelectedImages().size() <= 6) {
                        openNextScreen();
                        requestCode = 101;
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(this, "No more than 6 images", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Video path: more than 2 means at least 3 images. With 2 selected the toast
                    // is shown and nothing else happens.
                    if (app.getSelectedImages().size() > 2) {
                        if (!fromPreview) {
                            requestCode = 101;
                            openNextScreen();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                            // Returns right after finishing, without falling through to the
                            // superclass handler.
                            return false;
                        }
                    } else {
                        Toast.makeText(this, "Select more than 2 Images for create video", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openNextScreen() {
        if (LOUNCH_Activity.collageFlow == true) {
            Intent intent = new Intent(this, COLL_PhotoActivity.class);
            Bundle bundle = new Bundle();
            // The whole selection is passed as a Serializable under the key "bundle".
            bundle.putSerializable("bundle", app.getSelectedImages());
            intent.putExtras(bundle);
            ActivityNavigator.launch(toolbar, intent);
            finish();
        } else {
            // Leaving edit mode here means a later return to this screen reinitialises the arrays
            // in setupRecyclerViews.
            app.isEditMode = false;
            if (fromPreview) {
                setResult(RESULT_OK);
                finish();
            } else {
                requestCode = 101;
                ActivityNavigator.launch(toolbar, new Intent(this, IMG_EditActivity.class));
            }
        }
    }

    public void onPanelAnchored(View panel) {
    }

    public void onPanelShown(View panel) {
    }

    /**
     * Collapsing shows the home panel again and rebinds the selected list in its compact mode
     * through the adapter's isExpanded flag.
     */
    public void onPanelCollapsed(View panel) {
        if (homeScreenPanel != null) {
            homeScreenPanel.setVisibility(View.VISIBLE);
        }
        selectedAdapter.isExpanded = false;
        selectedAdapter.notifyDataSetChanged();
    }

    /**
     * The mirror of onPanelCollapsed: it hides the home panel and rebinds the selected list
     * expanded.
     */
    public void onPanelExpanded(View panel) {
        if (homeScreenPanel != null) {
            homeScreenPanel.setVisibility(View.GONE);
        }
        selectedAdapter.isExpanded = true;
        selectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // A preview caller gets RESULT_OK and keeps its selection.
        if (fromPreview) {
            setResult(RESULT_OK);
            finish();
        } else {
            // Back steps out of the image grid into the album grid first. Only a second press
            // clears videoImages and every selection before leaving.
            if (imageAlbumList.getVisibility() == View.VISIBLE) {
                imageAlbumList.setVisibility(View.GONE);
            } else {
                app.videoImages.clear();
                app.clearAllSelection();
                super.onBackPressed();
            }
        }
    }

    private void clearSelection() {
        // Removes by index from the last item down, so the indices still to be removed are not
        // shifted. For example, with 3 images it removes 2, then 1, then 0.
        for (int i = app.getSelectedImages().size() - 1; i >= 0; i--) {
            app.removeSelectedImage(i);
        }
        countText.setText("0");
        // Both adapters are rebound because the image grid also reflects which images are
        // selected.
        selectedAdapter.notifyDataSetChanged();
        imageAdapter.notifyDataSetChanged();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.list_empty1);
        if (app.getSelectedImages().size() == 0) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    private void initData() {

    }

    class SelectedImageClickListener implements OnItemClickListener<Object> {
        @Override
        public void onItemClick(View v, Object object) {
            // The adapter has already changed the shared selection by the time this runs, so the
            // count is read fresh.
            countText.setText(String.valueOf(app.getSelectedImages().size()));
            imageAdapter.notifyDataSetChanged();
            selectedAdapter.notifyDataSetChanged();
            Log.d("TAG", "onItemClick: " + app.getSelectedImages().size());
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.list_empty1);
            if (app.getSelectedImages().size() == 0) {
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    class AlbumSelectedListener implements OnItemClickListener<Object> {
        @Override
        public void onItemClick(View v, Object object) {
            // Showing the image grid covers the album grid. onBackPressed hides it again.
            imageAlbumList.setVisibility(View.VISIBLE);
            imageAdapter.notifyDataSetChanged();
            selectedAdapter.notifyDataSetChanged();
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.list_empty1);
            if (app.getSelectedImages().size() == 0) {
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    class ClearClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            clearSelection();
        }
    }

    class AlbumImageClickListener implements OnItemClickListener<Object> {
        @Override
        public void onItemClick(View v, Object object) {
            // Tapping an image changes the selection, so the count and the selected list follow.
            // The image grid itself is not rebound here.
            countText.setText(String.valueOf(app.getSelectedImages().size()));
            selectedAdapter.notifyDataSetChanged();
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.list_empty1);
            if (app.getSelectedImages().size() == 0) {
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    class DragSortCallback extends ItemTouchHelper.Callback {
        /**
         * Returning true makes ItemTouchHelper call onMoved, which does the actual swap.
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            Log.e("action", "actoinState " + actionState);
            // Idle means the dragged item was released. The whole list is rebound once then, not
            // on every intermediate swap.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                selectedAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Enables dragging in all four directions. Because no swipe flags are given, onSwiped
            // is never triggered.
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP
                    | ItemTouchHelper.DOWN
                    | ItemTouchHelper.START
                    | ItemTouchHelper.END);
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int startPos, RecyclerView.ViewHolder target, int endPos, int x, int y) {
            // Each step of a drag swaps two neighbouring adapter positions, so a long drag becomes
            // a series of swaps.
            selectedAdapter.swap(viewHolder.getAdapterPosition(), target.getAdapterPosition());

            // Track the earliest position touched by a reorder
            app.minPos = Math.min(app.minPos, Math.min(startPos, endPos));
            MyApplication.orderChanged = true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }
    }

}
