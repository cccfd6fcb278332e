package com.ixvonix.lib

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.animation.Animation
import com.norsalix.art.activity.AchievementFinishActivity

/** The end of the level-reached screen's hint animation (kind 1): the hints are shown, the screen closes. */
class ActivityAnimationListener(private val activity: AchievementFinishActivity, private val kind: Int) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) = Unit

    override fun onAnimationRepeat(animation: Animation) = Unit

    override fun onAnimationEnd(animation: Animation) {
        if (kind == 1) {
            (activity.hintImage.drawable as? AnimationDrawable)?.stop()
            activity.hintAnimation.visibility = View.GONE
            activity.finish()
        }
    }
}
