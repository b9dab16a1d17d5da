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
 * The current album's images; the caption shows how often an image is selected, and a tap adds it
 * to the selection once more.
 */
public class ImageByAlbumAdapter extends RecyclerView.Adapter<ImageByAlbumAdapter.Holder> {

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
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final CollageItem image = app.getImagesOfCurrentAlbum().get(position);
        holder.image.setImageBitmap(BitmapLoader.load(context, image.path, 200, 200));
        int count = app.getSelectedCount(image.path);
        holder.text.setText(String.valueOf(count));
        holder.text.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
