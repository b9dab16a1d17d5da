package unnamed;

import android.graphics.Bitmap;

/**
 * An entry of StickerView's layer list: the layer's index and a thumbnail of its image.
 */
public class ImageLayer {
    private int index;
    private Bitmap thumbnail;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
