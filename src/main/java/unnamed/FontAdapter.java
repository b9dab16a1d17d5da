/*
 * Shows one TextView per font file name, drawn in that font, which is loaded from the assets
 * folder fontsadd. The list is fixed at construction, and the item count is its length. A tap
 * passes the holder's current adapter position to the listener set through setOnFontClickListener.
 * The listener is called without a null check, so it has to be set before the first tap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The text editor's fonts from assets/fontsadd, each name shown in its own font; a tap reports its
 * position.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.Holder> {
    private final Context context;
    private final String[] fontFiles;
    private FontClickListener listener;

    public interface FontClickListener {
        void onClick(int pos);
    }

    public FontAdapter(Context context, String[] fontFiles) {
        this.context = context;
        this.fontFiles = fontFiles;
    }

    public void setOnFontClickListener(FontClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        // Wrap-content width and match-parent height make each name as wide as its text and as
        // tall as the list.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        text.setGravity(Gravity.CENTER);
        text.setPadding(24, 0, 24, 0);
        text.setTextSize(18);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.text.setText(fontFiles[position]);
        // The typeface is created from the asset again on every bind. The file name serves as both
        // the caption and the path under fontsadd.
        holder.text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fontsadd/" + fontFiles[position]));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than taken from the bind, so the
                // reported index follows later moves or inserts. It is NO_POSITION (-1) while the
                // item is being removed.
                listener.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontFiles.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            text = (TextView) view;
        }
    }
}
