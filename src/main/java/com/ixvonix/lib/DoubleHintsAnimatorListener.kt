package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

/** Starts the next step of the gift animation when one ends (0 after showing, 1 after pulsing). */
class DoubleHintsAnimatorListener(
    private val animation: DoubleHintsAnimation, private val next: ValueAnimator, private val kind: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        if (animation.isShowing) next.start()
    }
}
