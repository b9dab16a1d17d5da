/*
 * Keeps a centre, a per-axis scale and an angle in degrees for an object of fixed unscaled width
 * and height. draw transforms the canvas, so a subclass can draw its content around the origin and
 * see it scaled, rotated and moved into place. containsPoint undoes only the rotation and then
 * hit-tests against the scaled box. ItemRenderer carries a gesture's result. applyTransform always
 * copies the centre from it, and copies the uniform scale, the per-axis scale and the angle only
 * where their flags are set.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * An object laid over the collage at a centre, scale and angle; subclasses draw its content.
 */
public abstract class ItemSticker {
    protected float centerX;
    protected float centerY;
    protected float scaleX = 1.0f;
    protected float scaleY = 1.0f;
    protected float angle;
    protected final float width;
    protected final float height;

    protected ItemSticker(float width, float height) {
        this.width = width;
        this.height = height;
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

    public boolean containsPoint(float x, float y) {
        float[] p = {x, y};
        Matrix unrotate = new Matrix();
        // Rotating the touch point by -angle around the centre puts it in the object's unrotated
        // frame, where the box is axis-aligned. Example: with width 100, scaleX 2 and centre (0,
        // 0), a point 90 px to the right gives |90| <= 100, a hit.
        unrotate.setRotate(-angle, centerX, centerY);
        unrotate.mapPoints(p);
        return Math.abs(p[0] - centerX) <= width * scaleX / 2 && Math.abs(p[1] - centerY) <= height * scaleY / 2;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        // The canvas is moved first, then rotated and scaled about the new origin. This order
        // makes the content turn and grow around the object's centre.
        canvas.translate(centerX, centerY);
        canvas.rotate(angle);
        canvas.scale(scaleX, scaleY);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * Draws the content centred on the origin, unscaled.
     */
    protected abstract void drawContent(Canvas canvas);

    public boolean applyTransform(ItemRenderer renderer) {
        // The centre is always taken, so a renderer has to carry the current centre even when only
        // the scale or angle changes.
        centerX = renderer.getX();
        centerY = renderer.getY();
        if (renderer.hasScale()) {
            scaleX = renderer.getScale();
            scaleY = renderer.getScale();
        }
        // This is checked after the uniform scale, so when both flags are set the per-axis values
        // win.
        if (renderer.hasScaleXY()) {
            scaleX = renderer.getScaleX();
            scaleY = renderer.getScaleY();
        }
        if (renderer.hasAngle()) {
            angle = renderer.getAngle();
        }
        return true;
    }

    /**
     * A transform handed between a gesture and an object: centre, one scale or one per axis, and
     * angle, each scale and the angle with a flag saying whether it applies.
     */
    public static class ItemRenderer {
        private float x;
        private float y;
        private boolean hasScale;
        private float scale;
        private boolean hasScaleXY;
        private float scaleX;
        private float scaleY;
        private boolean hasAngle;
        private float angle;

        public void set(float x, float y, boolean hasScale, float scale, boolean hasScaleXY, float scaleX, float scaleY, boolean hasAngle, float angle) {
            this.x = x;
            this.y = y;
            this.hasScale = hasScale;
            this.scale = scale;
            this.hasScaleXY = hasScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.hasAngle = hasAngle;
            this.angle = angle;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public boolean hasScale() {
            return hasScale;
        }

        public float getScale() {
            return scale;
        }

        public boolean hasScaleXY() {
            return hasScaleXY;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public boolean hasAngle() {
            return hasAngle;
        }

        public float getAngle() {
            return angle;
        }
    }
}
