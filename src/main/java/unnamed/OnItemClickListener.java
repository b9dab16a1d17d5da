/*
 * Callback with the tapped view and the item it stands for.
 */
package unnamed;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View v, T item);
}
