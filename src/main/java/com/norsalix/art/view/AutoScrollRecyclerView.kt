/*
 * Scrolls the list sideways by a small step on a repeating delay. A runnable reposts itself after
 * each step; startScroll begins the loop and detaching from the window ends it.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A horizontal list that, once started, scrolls itself slowly while it is on screen. */
class AutoScrollRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * Reposts itself after each step until its callbacks are removed. At 2 px every 16 ms, that is
     * about 125 px a second.
     */
    private val scrollStep = object : Runnable {
        override fun run() {
            scrollBy(STEP_PX, 0)
            postDelayed(this, FRAME_MS)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(scrollStep)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val STEP_PX = 2
        private const val FRAME_MS = 16L

        @JvmStatic
        fun startScroll(rv: AutoScrollRecyclerView) {
            // Removing any pending step first keeps repeated calls from running two loops at
            // double speed.
            rv.removeCallbacks(rv.scrollStep)
            rv.postDelayed(rv.scrollStep, FRAME_MS)
        }
    }
}
