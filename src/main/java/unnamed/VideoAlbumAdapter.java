/*
 * Binds each VideoItem to a GridHolder row that shows only a caption of the file name followed by
 * its duration as minutes and seconds. A tap on a row starts VID_PlayActivity with the item's
 * path. The adapter keeps the list it was given, so its size and order are what the list holds
 * when rows are bound.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brivorio.birthdayphototovideomaker.photoeffect.activity.VID_PlayActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The album's videos, each with its name and duration; a tap plays it.
 */
public class VideoAlbumAdapter extends RecyclerView.Adapter<GridHolder> {
    private final Context context;
    private final ArrayList<VideoItem> items;

    public VideoAlbumAdapter(Context context, ArrayList<VideoItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GridHolder holder = new GridHolder(parent);
        // A video row is its caption alone.
        holder.image.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(GridHolder holder, int position) {
        final VideoItem item = items.get(position);
        // Duration is in milliseconds and the division truncates: 65000 gives 65 s, shown as
        // "01:05". Minutes are not capped at 59, so 3600000 gives "60:00", and a zero duration
        // gives "00:00".
        long seconds = item.duration / 1000;
        holder.text.setText(String.format(Locale.US, "%s  %02d:%02d", item.name, seconds / 60, seconds % 60));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VID_PlayActivity.class);
                // The player gets the file path in EXTRA_TEXT and no other extra.
                intent.putExtra(Intent.EXTRA_TEXT, item.path);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
