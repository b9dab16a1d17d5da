package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.exampleqwe.foldergallery.MyApplication;

/**
 * The photo albums, each with its cover and "name (count)"; a tap makes that album current.
 */
public class AlbumAdapter extends RecyclerView.Adapter<GridHolder> {

    /**
     * Hands over the tapped album and its position.
     */
    public interface ItemClickListener {
        void onClick(CollageItem item, int pos);
    }

    private final Context context;
    private final MyApplication app;
    private OnItemClickListener<Object> onItemClickListener;
    private ItemClickListener itemClickListener;

    public AlbumAdapter(Context context) {
        this.context = context;
        this.app = MyApplication.getInstance();
    }

    public void setOnItemClickListener(OnItemClickListener<Object> listener) {
        this.onItemClickListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridHolder(parent);
    }

    @Override
    public void onBindViewHolder(final GridHolder holder, int position) {
        final CollageItem album = app.getAlbums().get(position);
        holder.image.setImageBitmap(BitmapLoader.load(context, album.imagePath, 200, 200));
        holder.text.setText(album.name + " (" + album.count + ")");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.setCurrentAlbum(album.id);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, album);
                }
                if (itemClickListener != null) {
                    itemClickListener.onClick(album, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return app.getAlbums().size();
    }
}
