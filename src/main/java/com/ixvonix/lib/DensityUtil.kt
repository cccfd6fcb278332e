/*
 * Converts dp to pixels with the screen density.
 */
package com.ixvonix.lib

import com.norsalix.art.PaintingApplication

object DensityUtil {
    /**
     * For example, 2dp at density 3 gives 6px.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * PaintingApplication.appContext!!.resources.displayMetrics.density
}
