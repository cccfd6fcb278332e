package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Handler
import android.view.View

/** Animation ends: 4 the gift animation is over, 5 a shake is over and the next may come after a pause. */
class AnimatorEndListener(private val target: Any, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            4 -> (target as DoubleHintsAnimation).let {
                it.clContainer.visibility = View.GONE
                it.bgLight?.clearAnimation()
                it.isShowing = false
                it.callback?.onDoubleHintsShown()
            }
            5 -> (target as GiftShakeAnimator).let { shaker ->
                (shaker.handler as Handler?)?.postDelayed(shaker.shakeRunnable as Runnable, 3000L)
            }
        }
    }
}
