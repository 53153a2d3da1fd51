/*
 * A LinearSnapHelper that snaps only while the visible items touch neither end of the list, so the
 * first and last items can rest unaligned. Layout managers that are not linear keep the default
 * snapping.
 */
package bot.touchkin.utils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MiddleSnapHelper extends androidx.recyclerview.widget.LinearSnapHelper {
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || isInMiddleOfList((LinearLayoutManager) layoutManager)) {
            return super.findSnapView(layoutManager);
        }

        // Returning null means there is no view to snap to, so the list stays where the scroll
        // left it.
        return null;
    }

    public boolean isInMiddleOfList(LinearLayoutManager layoutManager) {
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        // No snapping at the start of the list
        if (firstItemPosition == 0) {
            return false;
        }

        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        // No snapping at the end of the list
        if (lastItemPosition == layoutManager.getItemCount() - 1) {
            return false;
        }

        return true;
    }
}
