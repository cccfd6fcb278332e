package com.norsalix.art.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView

/** Shows a painted section growing out of the tapped point, then fading. */
class PaintingRevealImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    fun reveal(point: PointF, bitmap: Bitmap?, offsetX: Float, offsetY: Float) {
        if (bitmap == null) return
        setImageBitmap(bitmap)
        translationX = offsetX
        translationY = offsetY
        pivotX = point.x
        pivotY = point.y
        scaleX = 0.6f
        scaleY = 0.6f
        alpha = 1f
        visibility = View.VISIBLE
        animate().scaleX(1f).scaleY(1f).alpha(0f).setDuration(400L).withEndAction { visibility = View.GONE }.start()
    }
}

/** The music button: its icon, and a dot while the music is on. */
class PlayMusicButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    @JvmField
    val iconView = ImageView(context)
    @JvmField
    val indicator = View(context)

    init {
        addView(iconView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val dot = (8 * resources.displayMetrics.density).toInt()
        indicator.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0xFF43A047.toInt())
        }
        indicator.visibility = View.GONE
        addView(indicator, LayoutParams(dot, dot, Gravity.TOP or Gravity.END))
    }
}

/** The line that tells of granted hints. */
class RewardNotifyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)

/** The animation played when a colour group is done. */
class ColorDoneLottieAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LottieAnimationView(context, attrs)
