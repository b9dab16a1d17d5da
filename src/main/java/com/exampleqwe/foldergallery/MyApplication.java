package com.exampleqwe.foldergallery;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.CollageItem;
import unnamed.OnProgressListener;
import unnamed.VideoItem;

/**
 * The app's shared state: the photo albums found on external storage, the current selection of
 * images, the swap made on the edit screen and the listener that the video service reports to.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    public static boolean orderChanged;
    public static boolean collageSaved;
    public boolean isEditMode;
    public int minPos = Integer.MAX_VALUE;
    public ArrayList<CollageItem> selectedImages = new ArrayList<>();
    public ArrayList<String> videoImages = new ArrayList<>();
    public ArrayList<VideoItem> items = new ArrayList<>();
    private final Map<String, ArrayList<CollageItem>> imagesByAlbum = new LinkedHashMap<>();
    private final ArrayList<CollageItem> albums = new ArrayList<>();
    private String currentAlbum;
    private int swapPosition = -1;
    private CollageItem swapItem;
    private OnProgressListener onProgressListener;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Every folder on external storage that holds .jpg, .jpeg or .png files becomes one album,
     * its images sorted by name.
     */
    public void loadAlbums() {
        imagesByAlbum.clear();
        albums.clear();
        scanFolder(Environment.getExternalStorageDirectory());
        if (currentAlbum == null || !imagesByAlbum.containsKey(currentAlbum)) {
            currentAlbum = albums.isEmpty() ? null : albums.get(0).id;
        }
    }

    private void scanFolder(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        ArrayList<CollageItem> images = new ArrayList<>();
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().startsWith(".")) {
                    scanFolder(file);
                }
            } else if (isImage(file.getName())) {
                CollageItem image = new CollageItem();
                image.setId(folder.getAbsolutePath());
                image.setName(file.getName());
                image.setPath(file.getAbsolutePath());
                image.setImagePath(file.getAbsolutePath());
                images.add(image);
            }
        }
        if (!images.isEmpty()) {
            CollageItem album = new CollageItem();
            album.setId(folder.getAbsolutePath());
            album.setName(folder.getName());
            album.setCount(images.size());
            album.setImagePath(images.get(0).path);
            albums.add(album);
            imagesByAlbum.put(album.id, images);
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }

    /**
     * Readies the album lists for the selection screen: loads them when nothing is loaded yet and
     * opens the first album when none is current.
     */
    public void initArrays() {
        if (albums.isEmpty()) {
            loadAlbums();
        }
        if (currentAlbum == null && !albums.isEmpty()) {
            currentAlbum = albums.get(0).id;
        }
    }

    public ArrayList<CollageItem> getAlbums() {
        return albums;
    }

    public void setCurrentAlbum(String albumId) {
        currentAlbum = albumId;
    }

    public ArrayList<CollageItem> getImagesOfCurrentAlbum() {
        ArrayList<CollageItem> images = imagesByAlbum.get(currentAlbum);
        return images == null ? new ArrayList<CollageItem>() : images;
    }

    public ArrayList<CollageItem> getSelectedImages() {
        return selectedImages;
    }

    public void addSelectedImage(CollageItem image) {
        selectedImages.add(image);
    }

    public void removeSelectedImage(int position) {
        if (position >= 0 && position < selectedImages.size()) {
            selectedImages.remove(position);
        }
    }

    /**
     * How many times the image at this path is in the selection.
     */
    public int getSelectedCount(String path) {
        int count = 0;
        for (CollageItem image : selectedImages) {
            if (image.path != null && image.path.equals(path)) {
                count++;
            }
        }
        return count;
    }

    public void clearAllSelection() {
        selectedImages.clear();
    }

    public void setSwapPosition(int position) {
        swapPosition = position;
    }

    public void setSwapItem(CollageItem item) {
        swapItem = item;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
    }

    public OnProgressListener getOnProgressListener() {
        return onProgressListener;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
