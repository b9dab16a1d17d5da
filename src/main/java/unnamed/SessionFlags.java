package unnamed;

/**
 * State handed between screens for the current session.
 */
public class SessionFlags {
    /**
     * False when the collage preview is opened straight after a save: it then offers home, and
     * Back leads to the launcher.
     */
    public static boolean canGoBack;
    /**
     * The video that VideoPickActivity picked for the compress and audio screens.
     */
    public static String selectedVideoPath;
}
