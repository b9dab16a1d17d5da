/*
 * Lists the current album's images, reading them from the MyApplication singleton on every bind
 * and count, so the list follows whatever album the application holds. Each cell shows a 200x200
 * thumbnail and the image's selection count. A tap appends a fresh copy of the image to the
 * selection, redraws that cell so its count rises, then passes the copy to the optional listener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.exampleqwe.foldergallery.MyApplication;

/**
 * The current album's images; the caption shows how often an image is selected, and a tap adds it
 * to the selection once more.
 */
public class ImageByAlbumAdapter extends RecyclerView.Adapter<GridHolder> {

    private final Context context;
    private final MyApplication app;
    private OnItemClickListener<Object> onItemClickListener;

    public ImageByAlbumAdapter(Context context) {
        this.context = context;
        this.app = MyApplication.getInstance();
    }

    public void setOnItemClickListener(OnItemClickListener<Object> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridHolder(parent);
    }

    @Override
    public void onBindViewHolder(final GridHolder holder, int position) {
        final CollageItem image = app.getImagesOfCurrentAlbum().get(position);
        holder.image.setImageBitmap(BitmapLoader.load(context, image.path, 200, 200));
        int count = app.getSelectedCount(image.path);
        holder.text.setText(String.valueOf(count));
        // A count of zero hides the caption instead of showing 0.
        holder.text.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new CollageItem is made on each tap, so choosing the same image twice adds two
                // separate entries and the count shows 2.
                CollageItem selected = new CollageItem();
                selected.setId(image.id);
                selected.setName(image.name);
                selected.setPath(image.path);
                selected.setImagePath(image.imagePath);
                app.addSelectedImage(selected);
                notifyItemChanged(holder.getAdapterPosition());
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, selected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return app.getImagesOfCurrentAlbum().size();
    }
}
