package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brivorio.birthdayphototovideomaker.photoeffect.activity.COll_PreviewActivity;

import java.util.ArrayList;

/**
 * The album's collages, each as a thumbnail; a tap opens it in the preview, which then offers Back.
 */
public class CollageAlbumAdapter extends RecyclerView.Adapter<GridHolder> {
    private static final int THUMB_SIZE = 300;
    private final Context context;
    private final ArrayList<CollageItem> items;

    public CollageAlbumAdapter(Context context, ArrayList<CollageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridHolder(parent);
    }

    @Override
    public void onBindViewHolder(GridHolder holder, int position) {
        final CollageItem item = items.get(position);
        holder.image.setImageBitmap(BitmapLoader.load(context, item.path, THUMB_SIZE, THUMB_SIZE));
        holder.text.setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionFlags.canGoBack = true;
                Intent intent = new Intent(context, COll_PreviewActivity.class);
                intent.putExtra("path", item.path);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
