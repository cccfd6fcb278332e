package com.ixvonix.lib

import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

/**
 * The gift animation's show (0) and hide (1) steps: the container fades, the hint picture grows in,
 * and on hiding flies to the double-hints button (the distance is taken on the first frame).
 */
class DoubleHintsUpdateListener(
    private val animation: DoubleHintsAnimation, private val dx: Ref.FloatRef, private val dy: Ref.FloatRef,
    private val startX: Ref.FloatRef, private val startY: Ref.FloatRef, private val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    private var started = false

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        val tips = animation.ivHintTips ?: return
        if (kind == 0) {
            animation.clContainer.alpha = value
            tips.scaleX = value
            tips.scaleY = value
            return
        }
        if (!started) {
            started = true
            startX.element = tips.translationX
            startY.element = tips.translationY
            val target = animation.clDoubleHints
            if (target != null) {
                dx.element = target.x + target.width / 2f - (tips.x + tips.width / 2f)
                dy.element = target.y + target.height / 2f - (tips.y + tips.height / 2f)
            }
        }
        animation.clContainer.alpha = value
        tips.translationX = startX.element + dx.element * (1f - value)
        tips.translationY = startY.element + dy.element * (1f - value)
    }
}
