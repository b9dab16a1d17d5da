package unnamed;

/**
 * Where CompressActivity writes: its folder under external storage and a new .mp4 name per run.
 */
public class FolderHelper {
    public static final String folderName = "Convert Videos";
    private static long lastStamp;

    /**
     * prefix, a time stamp in ms that never repeats, and ".mp4".
     */
    public static synchronized String createFileName(String prefix) {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return prefix + lastStamp + ".mp4";
    }
}
