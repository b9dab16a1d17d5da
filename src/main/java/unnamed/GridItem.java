package unnamed;

/**
 * One image file placed into a collage cell.
 */
public class GridItem {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
