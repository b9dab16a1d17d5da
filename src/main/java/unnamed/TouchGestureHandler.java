package unnamed;

import android.view.MotionEvent;

/**
 * Turns touch events into gestures on the object under the first finger: one finger drags it,
 * two fingers scale it by how far they spread. It reports to a GestureListener.
 */
public class TouchGestureHandler {
    private final GestureListener listener;
    private final TouchInfo touch = new TouchInfo();
    private final ItemSticker.ItemRenderer start = new ItemSticker.ItemRenderer();
    private final ItemSticker.ItemRenderer current = new ItemSticker.ItemRenderer();
    private Object dragged;
    private float anchorX;
    private float anchorY;
    private float anchorSpan;

    public TouchGestureHandler(GestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        touch.set(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = listener.findTouchedObject(touch);
                if (dragged != null) {
                    listener.onObjectTouched(dragged, touch);
                    listener.onObjectSelected(dragged, touch);
                    anchor();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The fingers changed: the gesture goes on from the object's transform as it is now.
                if (dragged != null) {
                    anchor();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    float ratio = touch.getPointerCount() > 1 && anchorSpan > 0 ? touch.getSpan() / anchorSpan : 1.0f;
                    current.set(start.getX() + touch.getX() - anchorX, start.getY() + touch.getY() - anchorY,
                            start.hasScale(), start.getScale() * ratio, start.hasScaleXY(), start.getScaleX() * ratio,
                            start.getScaleY() * ratio, start.hasAngle(), start.getAngle());
                    listener.dispatchMove(dragged, current, touch);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged != null) {
                    listener.onObjectSelected(null, touch);
                }
                dragged = null;
                break;
            default:
                break;
        }
        return true;
    }

    private void anchor() {
        listener.renderObject(dragged, start);
        anchorX = touch.getX();
        anchorY = touch.getY();
        anchorSpan = touch.getSpan();
    }

    /**
     * The fingers of one touch event (a finger being lifted left out): their positions and
     * pressures, and whether any is still down.
     */
    public static class TouchInfo {
        private float[] xs = new float[0];
        private float[] ys = new float[0];
        private float[] pressures = new float[0];
        private boolean down;

        void set(MotionEvent event) {
            int action = event.getActionMasked();
            int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
            int count = event.getPointerCount() - (lifted >= 0 ? 1 : 0);
            xs = new float[count];
            ys = new float[count];
            pressures = new float[count];
            for (int i = 0, j = 0; i < event.getPointerCount(); i++) {
                if (i != lifted) {
                    xs[j] = event.getX(i);
                    ys[j] = event.getY(i);
                    pressures[j] = event.getPressure(i);
                    j++;
                }
            }
            down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        }

        public void set(TouchInfo other) {
            xs = other.xs.clone();
            ys = other.ys.clone();
            pressures = other.pressures.clone();
            down = other.down;
        }

        /**
         * The first finger, or the midpoint of the first two.
         */
        public float getX() {
            return xs.length > 1 ? (xs[0] + xs[1]) / 2 : xs[0];
        }

        public float getY() {
            return ys.length > 1 ? (ys[0] + ys[1]) / 2 : ys[0];
        }

        float getSpan() {
            return xs.length > 1 ? (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]) : 0;
        }

        public float[] getXs() {
            return xs;
        }

        public float[] getYs() {
            return ys;
        }

        public float[] getPressures() {
            return pressures;
        }

        public int getPointerCount() {
            return xs.length;
        }

        public boolean isDown() {
            return down;
        }
    }

    /**
     * What the handler asks of the view that holds the objects.
     */
    public interface GestureListener {
        /**
         * The object under the touch, or null.
         */
        Object findTouchedObject(TouchInfo touch);

        /**
         * Fills renderer with the object's current transform.
         */
        void renderObject(Object object, ItemSticker.ItemRenderer renderer);

        /**
         * Applies the new transform to the object; true when it took it.
         */
        boolean dispatchMove(Object object, ItemSticker.ItemRenderer renderer, TouchInfo touch);

        void onObjectTouched(Object object, TouchInfo touch);

        /**
         * A long press on the object; this handler detects none.
         */
        void onObjectPressed(Object object, TouchInfo touch);

        /**
         * The object a gesture works on, or null when the gesture ends.
         */
        void onObjectSelected(Object object, TouchInfo touch);
    }
}
