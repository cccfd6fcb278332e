package com.ixvonix.lib

import android.animation.ValueAnimator
import com.norsalix.art.activity.AchievementFinishActivity

/**
 * The level-reached screen's animations: 0 the badge grows in with the light turning behind it,
 * 1 the buttons pulse, 2 the "+N" diamonds notice flies up and fades.
 */
class ActivityAnimatorUpdateListener(private val activity: AchievementFinishActivity, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        when (kind) {
            0 -> {
                for (view in listOf(activity.ivFinishBadge, activity.ivFinishLevel)) {
                    view.scaleX = value
                    view.scaleY = value
                }
                activity.animationView.alpha = value
                activity.animationView.rotation = 90f * animator.animatedFraction
            }
            1 -> for (view in listOf(activity.tvClaimButton, activity.clDoubleRewardBtn)) {
                view.scaleX = value
                view.scaleY = value
            }
            2 -> activity.tvDiamondRewardNotifyView.let {
                it.translationY = -it.y * value
                it.alpha = 1f - value
            }
        }
    }
}
