package com.ixvonix.lib

import android.animation.ValueAnimator
import com.norsalix.art.activity.AchievementActivity
import kotlin.jvm.internal.Ref

/**
 * The "+N" diamonds notice of the achievements screen flies from where it stands to the top of the
 * screen, shrinking and fading; where it starts and ends is taken on its first frame.
 */
class DiamondAnimationUpdater(
    private val startX: Ref.FloatRef, private val startY: Ref.FloatRef, private val activity: AchievementActivity,
    private val endX: Ref.FloatRef, private val endY: Ref.FloatRef
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val view = activity.tvDiamondRewardNotifyView
        if (endY.element == 0f) {
            startX.element = view.translationX
            startY.element = view.translationY
            endX.element = startX.element
            endY.element = startY.element - view.y
        }
        val value = animator.animatedValue as Float
        view.translationX = startX.element + (endX.element - startX.element) * value
        view.translationY = startY.element + (endY.element - startY.element) * value
        view.scaleX = 1f - value / 2
        view.scaleY = 1f - value / 2
        view.alpha = 1f - value
    }
}
