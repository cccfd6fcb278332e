package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.norsalix.art.activity.AchievementFinishActivity

/**
 * The ends of the level-reached screen's animations: 0 and 1 (also when stopped part way) leave
 * the badge and the buttons at full size, 2 (the diamonds notice) closes the screen.
 */
class ActivityAnimatorListener(private val activity: AchievementFinishActivity, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val views = when (kind) {
            0 -> listOf(activity.ivFinishBadge, activity.ivFinishLevel)
            1 -> listOf(activity.tvClaimButton, activity.clDoubleRewardBtn)
            else -> {
                activity.tvDiamondRewardNotifyView.visibility = View.GONE
                activity.finish()
                return
            }
        }
        for (view in views) {
            view.scaleX = 1f
            view.scaleY = 1f
        }
    }
}
