/*
 * Stacks a full-size icon and a small round dot in the top end corner. The dot starts hidden, and
 * both views are public fields so callers can set the icon and show the dot.
 */
package com.norsalix.art.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/** The music button: its icon, and a dot while the music is on. */
class PlayMusicButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    @JvmField
    val iconView = ImageView(context)
    @JvmField
    val indicator = View(context)

    init {
        addView(iconView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The dot is 8 dp converted to whole pixels, for example 24 px at density 3.
        val dot = (8 * resources.displayMetrics.density).toInt()
        indicator.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0xFF43A047.toInt())
        }
        // Hidden at first, and it takes no space until a caller shows it.
        indicator.visibility = View.GONE
        addView(indicator, LayoutParams(dot, dot, Gravity.TOP or Gravity.END))
    }
}
