package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage layout: its cells, each four ControlPoints (top left, top right, bottom right, bottom
 * left).
 */
public class LayoutResult {
    public List<List<ControlPoint>> cells = new ArrayList<>();
}
