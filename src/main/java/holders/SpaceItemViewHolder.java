/*
 * Wraps a view the adapter supplies as a row that has no data to bind.
 */
package holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An empty row that only keeps space at the end of a list.
 */
public class SpaceItemViewHolder extends RecyclerView.ViewHolder {

    public SpaceItemViewHolder(View itemView) {
        super(itemView);
    }
}
