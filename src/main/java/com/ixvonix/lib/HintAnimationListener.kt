package com.ixvonix.lib

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.animation.Animation
import com.norsalix.art.activity.AchievementActivity

/** The end of the achievements screen's hint animation (kind 0): the light stops and the animation goes. */
class HintAnimationListener(private val activity: AchievementActivity, private val kind: Int) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) = Unit

    override fun onAnimationRepeat(animation: Animation) = Unit

    override fun onAnimationEnd(animation: Animation) {
        if (kind == 0) {
            (activity.hintImage.drawable as? AnimationDrawable)?.stop()
            activity.hintAnimation.visibility = View.GONE
        }
    }
}
