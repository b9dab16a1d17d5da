package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A filled oval laid over the collage, placed and transformed like an ItemSticker.
 */
public class ShapeSticker extends ItemSticker {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShapeSticker(float width, float height, int color) {
        super(width, height);
        paint.setColor(color);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.drawOval(new RectF(-width / 2, -height / 2, width / 2, height / 2), paint);
    }
}
