package unnamed;

/**
 * The result code last handed back to the collage screen.
 */
public class ResultCodes {
    public static int code;
}
