package unnamed;

import java.io.Serializable;

/**
 * One image, or one album of images: an album has an id (its folder), a name, a count and a
 * cover in imagePath; an image has its file in path.
 */
public class CollageItem implements Serializable {
    public String id;
    public String name;
    public String title;
    public int count;
    public String path;
    public String imagePath;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
        this.title = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
