/*
 * Offsets grid cells so columns share the horizontal spacing and every row after the first gets
 * the vertical gap above it.
 */
package com.ixvonix.lib

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces a grid's cells: spacingHorizontal between columns, spacingVertical between rows. */
class SpacingItemDecoration(
    private val spanCount: Int, private val spacingHorizontal: Int, private val spacingVertical: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // With 3 columns and spacing 30, the columns get left/right 0/20, 10/10 and 20/0, so each
        // inner gap adds up to 30 and the outer edges stay at 0.
        outRect.left = column * spacingHorizontal / spanCount
        outRect.right = spacingHorizontal - (column + 1) * spacingHorizontal / spanCount
        outRect.top = if (position >= spanCount) spacingVertical else 0
    }
}
