package com.ixvonix.lib

import android.view.View
import android.view.animation.Animation
import com.norsalix.art.activity.PaintingTaskActivity

/** The loading screen has faded out (kind 3): it goes, its parts are released, painting starts. */
class FadeOutAnimationListener(private val activity: PaintingTaskActivity, private val kind: Int) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) = Unit

    override fun onAnimationRepeat(animation: Animation) = Unit

    override fun onAnimationEnd(animation: Animation) {
        if (kind != 3) return
        activity.loadingView.visibility = View.GONE
        activity.loadingAnimation.release()
        activity.isLoadingHiding = false
        activity.startHintIdleTimer()
    }
}
