package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.exampleqwe.foldergallery.MyApplication;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

/**
 * The photo albums, each with its cover and "name (count)"; a tap makes that album current.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {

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
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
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

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_image);
            text = (TextView) itemView.findViewById(R.id.item_text);
        }
    }
}
