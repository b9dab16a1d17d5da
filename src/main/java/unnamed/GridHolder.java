/*
 * Inflates the shared item_grid layout without attaching it to the parent, since RecyclerView
 * attaches it. It looks up the image and caption views once, so adapters only set them on each
 * bind.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

/**
 * A cell of res/layout/item_grid.xml, which the app's lists share: a picture with a caption.
 */
public class GridHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final TextView text;

    public GridHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false));
        image = (ImageView) itemView.findViewById(R.id.item_image);
        text = (TextView) itemView.findViewById(R.id.item_text);
    }
}
