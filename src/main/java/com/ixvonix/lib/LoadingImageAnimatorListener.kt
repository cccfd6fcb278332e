package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.animation.Animation
import com.norsalix.art.activity.PaintingTaskActivity

/** When the loading image has reached the canvas, the loading screen fades out. */
class LoadingImageAnimatorListener(private val kind: Int, private val activity: PaintingTaskActivity, private val fadeOut: Animation) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        if (kind == 0) activity.loadingView.startAnimation(fadeOut)
    }
}
