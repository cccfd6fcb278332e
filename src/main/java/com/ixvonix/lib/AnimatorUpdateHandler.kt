package com.ixvonix.lib

import android.animation.ValueAnimator

/** Animation frames: 7 the gift picture's pulse, 8 the gift icon's shake. */
class AnimatorUpdateHandler(private val target: Any, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        when (kind) {
            7 -> (target as DoubleHintsAnimation).ivHintTips?.let {
                it.scaleX = value
                it.scaleY = value
            }
            8 -> (target as GiftShakeAnimator).giftView?.rotation = value
        }
    }
}
