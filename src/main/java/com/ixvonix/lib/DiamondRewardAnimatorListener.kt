package com.ixvonix.lib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.norsalix.art.activity.AchievementActivity

/** The end of the achievements screen's diamond notice (kind 0): the notice goes. */
class DiamondRewardAnimatorListener(private val activity: AchievementActivity, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (kind == 0) {
            activity.tvDiamondRewardNotifyView.visibility = View.GONE
            activity.tvDiamondRewardNotifyView.alpha = 1f
        }
    }
}
