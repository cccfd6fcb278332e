/*
 * Paints the label's text through a horizontal linear gradient between two colour resources. The
 * gradient flag is remembered so that a size change can rebuild the shader for the new width.
 */
package com.norsalix.art.view

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.free.drawing.coloring.book.paint.by.number.R

/** A label whose text can be painted with a left-to-right gradient, as a selected tab's label is. */
class GradientTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var gradient = false

    fun applyGradient() {
        gradient = true
        // Once laid out, the gradient spans the view's width. Before layout, when width is 0, it
        // spans the measured text instead, so the colours still run from start to end across the
        // text.
        val end = if (width > 0) width.toFloat() else paint.measureText(text.toString())
        paint.shader = LinearGradient(
            0f, 0f, end, 0f, ContextCompat.getColor(context, R.color.gradient_text_start),
            ContextCompat.getColor(context, R.color.gradient_text_end), Shader.TileMode.CLAMP
        )
        invalidate()
    }

    fun clearGradient() {
        gradient = false
        paint.shader = null
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The shader is tied to the width it was built for, so it is rebuilt on each size change
        // while the gradient is on.
        if (gradient) applyGradient()
    }
}
