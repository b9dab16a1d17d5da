/*
 * Works directly on the application's shared selected-image list, so a swap or removal changes the
 * selection that the rest of the app reads. Each cell shows a 200x200 thumbnail and a 1-based
 * order number. A tap removes that entry and then passes the image to the optional listener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.exampleqwe.foldergallery.MyApplication;

import java.util.Collections;

/**
 * The selected images in order, numbered from 1; a tap removes that image from the selection.
 */
public class SelectedImageAdapter extends RecyclerView.Adapter<GridHolder> {

    public boolean isExpanded;
    private final Context context;
    private final MyApplication app;
    private OnItemClickListener<Object> onItemClickListener;

    public SelectedImageAdapter(Context context) {
        this.context = context;
        this.app = MyApplication.getInstance();
    }

    public void setOnItemClickListener(OnItemClickListener<Object> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Exchanges two images of the selection.
     */
    public void swap(int from, int to) {
        // The entries are exchanged in the shared selection list itself, so the new order is what
        // every reader of the selection sees.
        Collections.swap(app.getSelectedImages(), from, to);
        notifyItemMoved(from, to);
    }

    @Override
    public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridHolder(parent);
    }

    @Override
    public void onBindViewHolder(final GridHolder holder, int position) {
        final CollageItem image = app.getSelectedImages().get(position);
        holder.image.setImageBitmap(BitmapLoader.load(context, image.path, 200, 200));
        holder.text.setText(String.valueOf(position + 1));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removal uses the position at tap time, not the one from the bind, so it
                // targets the row where it stands after earlier moves. The listener receives the
                // image captured when the row was bound.
                app.removeSelectedImage(holder.getAdapterPosition());
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, image);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return app.getSelectedImages().size();
    }
}
