/*
 * Adds fixed padding around every item in a RecyclerView.
 */
package app.adapters

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        // The indexed set calls Rect.set: left and right get spacing, top and bottom get 12
        // pixels.
        outRect[spacing, 12, spacing] = 12
    }
}
