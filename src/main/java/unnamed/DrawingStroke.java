package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

/**
 * A freehand line drawn with the finger: a line of one colour and width, with a soft glow of the
 * same colour around it.
 */
public class DrawingStroke {
    protected int color;
    protected int brushSize;
    /**
     * How far the glow fades out around the line, as a blur radius in pixels (0: no glow).
     */
    protected float alpha;
    /**
     * How the glow is blurred: a BlurMaskFilter.Blur ordinal (0 is NORMAL).
     */
    protected int style;
    /**
     * Opacity of the glow, 0 to 100.
     */
    protected int opacity;
    private final Path path = new Path();

    public DrawingStroke() {
    }

    public DrawingStroke(int color, int brushSize, float alpha, int style, int opacity) {
        this.color = color;
        this.brushSize = brushSize;
        this.alpha = alpha;
        this.style = style;
        this.opacity = opacity;
    }

    public int getColor() {
        return color;
    }

    public int getBrushSize() {
        return brushSize;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getStyle() {
        return style;
    }

    public int getOpacity() {
        return opacity;
    }

    /**
     * DOWN starts the line at the finger; every other event extends it through the points the
     * finger passed.
     */
    public void onTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            path.moveTo(event.getX(), event.getY());
            return;
        }
        for (int i = 0; i < event.getHistorySize(); i++) {
            path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
        }
        path.lineTo(event.getX(), event.getY());
    }

    public void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(brushSize);
        if (alpha > 0 && opacity > 0) {
            paint.setColor(color);
            paint.setAlpha(Color.alpha(color) * opacity / 100);
            paint.setMaskFilter(new BlurMaskFilter(alpha, BlurMaskFilter.Blur.values()[style]));
            canvas.drawPath(path, paint);
            paint.setMaskFilter(null);
        }
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
