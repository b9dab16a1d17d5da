/*
 * Finds a template by reading the kind's asset file line by line and counting only the lines of
 * the requested category. It turns the chosen line's cells into four-corner ControlPoint lists.
 * scaleLayout then maps those template coordinates into view pixels, building new points and
 * leaving its input as it was.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the collage templates from assets/layouts/&lt;kind&gt;.txt, whose lines are
 * "category: left top right bottom; ..." cells in a 1000x1000 space, and scales them to a view.
 */
public class LayoutBuilder {
    public static final float SPACE = 1000.0f;

    public LayoutResult buildLayout(Context context, String kind, String category) {
        return buildLayout(context, kind, category, 0);
    }

    /**
     * The position-th template of the category, or null when there is none.
     */
    public LayoutResult buildLayout(Context context, String kind, String category, int position) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("layouts/" + kind + ".txt")))) {
            int index = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(":");
                // Comment lines, lines without exactly one colon, and lines of other categories
                // are skipped. Only matching lines advance the index, so position counts templates
                // within the category.
                if (line.startsWith("#") || parts.length != 2 || !parts[0].trim().equals(category)) {
                    continue;
                }
                if (index++ == position) {
                    return parse(parts[1]);
                }
            }
        } catch (IOException e) {
            // An unreadable or missing asset gives null, the same result as a position past the
            // last template.
            return null;
        }
        return null;
    }

    private LayoutResult parse(String cells) {
        LayoutResult result = new LayoutResult();
        for (String cell : cells.split(";")) {
            // Values are split on whitespace. A cell with fewer than four values, or with a
            // non-number, throws a runtime exception here, which the IOException catch does not
            // take.
            String[] v = cell.trim().split("\\s+");
            float left = Float.parseFloat(v[0]);
            float top = Float.parseFloat(v[1]);
            float right = Float.parseFloat(v[2]);
            float bottom = Float.parseFloat(v[3]);
            List<ControlPoint> corners = new ArrayList<>();
            corners.add(new ControlPoint(left, top));
            corners.add(new ControlPoint(right, top));
            corners.add(new ControlPoint(right, bottom));
            corners.add(new ControlPoint(left, bottom));
            result.cells.add(corners);
        }
        return result;
    }

    /**
     * Maps a template's 1000x1000 space onto width x height placed at offsetX, offsetY.
     */
    public LayoutResult scaleLayout(LayoutResult layout, float width, float height, float offsetX, float offsetY) {
        LayoutResult result = new LayoutResult();
        for (List<ControlPoint> cell : layout.cells) {
            List<ControlPoint> corners = new ArrayList<>();
            for (ControlPoint p : cell) {
                // Example: with width and height 100 and offset 0, the template point (500, 250)
                // becomes (50, 25).
                corners.add(new ControlPoint(p.x * width / SPACE + offsetX, p.y * height / SPACE + offsetY));
            }
            result.cells.add(corners);
        }
        return result;
    }
}
