package unnamed;

/**
 * The settings freehand strokes start from, set one by one.
 */
public class DrawingConfig extends DrawingStroke {
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * The line's width in pixels.
     */
    public void setThickness(float thickness) {
        this.brushSize = (int) thickness;
    }

    /**
     * The glow's radius in pixels.
     */
    public void setRadius(float radius) {
        this.alpha = radius;
    }

    /**
     * The glow's opacity, 0 to 100.
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }
}
