package unnamed;

/**
 * What CreateVideoService reports while it makes a video; each progress is 0 to 100.
 */
public interface OnProgressListener {
    void onImageProgress(float progress);

    void onVideoProgressFrameUpdate(float progress);

    void onCreationFinished(String path);
}
