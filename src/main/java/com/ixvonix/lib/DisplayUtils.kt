/*
 * Converts dp to pixels: 10dp at density 2.5 gives 25px.
 */
package com.ixvonix.lib

import com.norsalix.art.PaintingApplication

/** Screen measures. */
object DisplayUtils {
    /**
     * Throws while appContext is still null.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * PaintingApplication.appContext!!.resources.displayMetrics.density
}
