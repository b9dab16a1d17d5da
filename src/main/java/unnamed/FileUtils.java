package unnamed;

/**
 * Where AudioExtractActivity writes: its folder under external storage and a new .mp3 name per run.
 */
public class FileUtils {
    public static final String folderName = "Video to Audio";
    private static long lastStamp;

    /**
     * prefix, a time stamp in ms that never repeats, and ".mp3".
     */
    public static synchronized String createFileName(String prefix) {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return prefix + lastStamp + ".mp3";
    }
}
