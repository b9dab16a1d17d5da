package unnamed;

/**
 * One corner of a collage frame, in view pixels. A touch within its radius grabs it.
 */
public class ControlPoint {
    public float x;
    public float y;
    public float radius = 40.0f;

    public ControlPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public boolean contains(float px, float py) {
        float dx = px - x;
        float dy = py - y;
        return dx * dx + dy * dy <= radius * radius;
    }

    public void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
    }
}
