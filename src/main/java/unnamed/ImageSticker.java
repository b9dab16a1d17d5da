package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

/**
 * One collage image: a bitmap shown inside a frame of four corner controls (top left, top right,
 * bottom right, bottom left), which it can be moved and scaled in.
 */
public class ImageSticker {
    public ControlPoint firstControl;
    public ControlPoint secondControl;
    public ControlPoint thirdControl;
    public ControlPoint fourthControl;
    /**
     * The box around the four controls, as updateBounds last set it.
     */
    public RectF bounds = new RectF();
    public boolean fitted;
    private Bitmap bitmap;
    private float centerX;
    private float centerY;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float angle;
    private int padding;
    private int cornerAngle;
    private boolean selected;
    private String layerOrder;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageSticker(Bitmap bitmap, Resources res) {
        this.bitmap = bitmap;
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setColor(Color.YELLOW);
        highlightPaint.setStrokeWidth(2 * res.getDisplayMetrics().density);
    }

    /**
     * Takes the frame's corners (copies, with a 24dp touch radius) and keeps the bitmap within
     * maxWidth x maxHeight, scaling it down when it is larger.
     */
    public void applyControlPoints(Resources res, List<ControlPoint> corners, float maxWidth, float maxHeight) {
        ControlPoint[] controls = new ControlPoint[4];
        for (int i = 0; i < 4; i++) {
            controls[i] = new ControlPoint(corners.get(i).x, corners.get(i).y);
            controls[i].radius = 24 * res.getDisplayMetrics().density;
        }
        firstControl = controls[0];
        secondControl = controls[1];
        thirdControl = controls[2];
        fourthControl = controls[3];
        updateBounds();
        float ratio = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        if (ratio < 1.0f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)), Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
        }
        centerX = bounds.centerX();
        centerY = bounds.centerY();
    }

    public RectF getFrameRect() {
        return new RectF(bounds);
    }

    public RectF getBounds() {
        return bounds;
    }

    public void updateBounds() {
        bounds.set(Math.min(Math.min(firstControl.x, secondControl.x), Math.min(thirdControl.x, fourthControl.x)),
                Math.min(Math.min(firstControl.y, secondControl.y), Math.min(thirdControl.y, fourthControl.y)),
                Math.max(Math.max(firstControl.x, secondControl.x), Math.max(thirdControl.x, fourthControl.x)),
                Math.max(Math.max(firstControl.y, secondControl.y), Math.max(thirdControl.y, fourthControl.y)));
    }

    /**
     * Places the picture's centre at centerX, centerY at the given scale, unrotated.
     */
    public void load(Resources res, float centerX, float centerY, float scale) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.scaleX = scale;
        this.scaleY = scale;
        this.angle = 0;
    }

    /**
     * The frame inset by the padding, its corners rounded by the corner angle (a radius in pixels).
     */
    private Path framePath() {
        Path path = new Path();
        path.moveTo(firstControl.x + padding, firstControl.y + padding);
        path.lineTo(secondControl.x - padding, secondControl.y + padding);
        path.lineTo(thirdControl.x - padding, thirdControl.y - padding);
        path.lineTo(fourthControl.x + padding, fourthControl.y - padding);
        path.close();
        if (cornerAngle <= 0) {
            return path;
        }
        Paint corner = new Paint();
        corner.setPathEffect(new CornerPathEffect(cornerAngle));
        Path rounded = new Path();
        corner.getFillPath(path, rounded);
        return rounded;
    }

    public void draw(Canvas canvas) {
        Path frame = framePath();
        Matrix matrix = new Matrix();
        matrix.postTranslate(-bitmap.getWidth() / 2.0f, -bitmap.getHeight() / 2.0f);
        matrix.postScale(scaleX, scaleY);
        matrix.postRotate(angle);
        matrix.postTranslate(centerX, centerY);
        canvas.save();
        canvas.clipPath(frame);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
        if (selected) {
            canvas.drawPath(frame, highlightPaint);
            for (ControlPoint control : new ControlPoint[]{firstControl, secondControl, thirdControl, fourthControl}) {
                canvas.drawCircle(control.x, control.y, control.radius / 2, highlightPaint);
            }
        }
    }

    /**
     * True when the point lies inside the frame (a convex four-cornered shape).
     */
    public boolean containsPoint(float x, float y) {
        ControlPoint[] c = {firstControl, secondControl, thirdControl, fourthControl};
        boolean left = false;
        boolean right = false;
        for (int i = 0; i < 4; i++) {
            ControlPoint a = c[i];
            ControlPoint b = c[(i + 1) % 4];
            float side = (b.x - a.x) * (y - a.y) - (b.y - a.y) * (x - a.x);
            left |= side < 0;
            right |= side > 0;
        }
        return !(left && right);
    }

    /**
     * Moves and scales the picture inside its frame as the gesture asks.
     */
    public boolean applyTransform(ItemSticker.ItemRenderer renderer) {
        centerX = renderer.getX();
        centerY = renderer.getY();
        if (renderer.hasScale()) {
            scaleX = renderer.getScale();
            scaleY = renderer.getScale();
        }
        if (renderer.hasScaleXY()) {
            scaleX = renderer.getScaleX();
            scaleY = renderer.getScaleY();
        }
        if (renderer.hasAngle()) {
            angle = renderer.getAngle();
        }
        return true;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The key that orders this image among the collage's layers (the app gives the image's path).
     */
    public String getLayerOrder() {
        return layerOrder;
    }

    public void setLayerOrder(String layerOrder) {
        this.layerOrder = layerOrder;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getCornerAngle() {
        return cornerAngle;
    }

    public void setCornerAngle(int cornerAngle) {
        this.cornerAngle = cornerAngle;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Collage images are never locked in place.
     */
    public boolean isLocked() {
        return false;
    }

    public void recycle() {
        bitmap.recycle();
    }
}
