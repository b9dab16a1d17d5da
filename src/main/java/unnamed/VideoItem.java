package unnamed;

/**
 * A video file that the app made, as the album lists it.
 */
public class VideoItem {
    public String path;
    public String name;
    public long duration;
    public long dateModified;
}
