package com.ixvonix.lib

import android.animation.ValueAnimator
import android.widget.ImageView

/** Resizes the loading image while it shrinks into the canvas: 0 its width, 1 its height. */
class LoadingImageSizeListener(private val image: ImageView, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val params = image.layoutParams ?: return
        if (kind == 0) params.width = animator.animatedValue as Int else params.height = animator.animatedValue as Int
        image.layoutParams = params
    }
}
