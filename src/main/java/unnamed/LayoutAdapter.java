/*
 * Serves two lists from one strip. In layout mode it shows the rectangle templates for the given
 * image count, each drawn once into a 100x100 bitmap in the constructor. In background mode it
 * shows the TextureSet drawables. Both modes number cells from 1 and report the tapped position
 * with the image count. The listener therefore has to know the current mode to read the position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker strip of the collage screen: small drawings of the layout templates for the image
 * count or, in background mode, the textures. A tap reports the position to the listener.
 */
public class LayoutAdapter extends RecyclerView.Adapter<GridHolder> {
    private static final int PREVIEW_SIZE = 100;
    private final LayoutSelectListener listener;
    private final int imageCount;
    private final List<Bitmap> previews = new ArrayList<>();
    private boolean backgroundMode;

    public LayoutAdapter(Context context, LayoutSelectListener listener, int imageCount) {
        this.listener = listener;
        this.imageCount = imageCount;
        LayoutBuilder builder = new LayoutBuilder();
        LayoutResult layout;
        // Asks for positions 0, 1, 2 and so on, using the count of previews already made, until
        // buildLayout returns null for the first missing template. A missing asset or a read error
        // also ends the loop, leaving no previews. Each template is scaled to the preview size
        // before it is drawn.
        while ((layout = builder.buildLayout(context, "rectangle", "category" + imageCount, previews.size())) != null) {
            previews.add(drawPreview(builder.scaleLayout(layout, PREVIEW_SIZE, PREVIEW_SIZE, 0, 0)));
        }
    }

    private static Bitmap drawPreview(LayoutResult layout) {
        Bitmap bitmap = Bitmap.createBitmap(PREVIEW_SIZE, PREVIEW_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        for (List<ControlPoint> cell : layout.cells) {
            // Uses only the top-left and bottom-right corners, each inset by 3 px, so two cells
            // sharing an edge show a 6 px white gap between them.
            canvas.drawRect(new RectF(cell.get(0).x + 3, cell.get(0).y + 3, cell.get(2).x - 3, cell.get(2).y - 3), paint);
        }
        return bitmap;
    }

    public void setBackgroundMode(boolean backgroundMode) {
        this.backgroundMode = backgroundMode;
        // The item count and every cell's picture change with the mode, so the whole data set is
        // redrawn.
        notifyDataSetChanged();
    }

    @Override
    public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GridHolder holder = new GridHolder(parent);
        // Square cells side by side along the strip.
        holder.itemView.getLayoutParams().width = parent.getHeight();
        return holder;
    }

    @Override
    public void onBindViewHolder(final GridHolder holder, int position) {
        if (backgroundMode) {
            holder.image.setImageResource(TextureSet.textures[position]);
        } else {
            holder.image.setImageBitmap(previews.get(position));
        }
        holder.text.setText(String.valueOf(position + 1));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLayoutSelect(holder.getAdapterPosition(), imageCount);
            }
        });
    }

    @Override
    public int getItemCount() {
        return backgroundMode ? TextureSet.textures.length : previews.size();
    }

    public interface LayoutSelectListener {
        /**
         * position is the template's (or texture's) position; imageCount the collage's image count.
         */
        void onLayoutSelect(int position, int imageCount);
    }
}
