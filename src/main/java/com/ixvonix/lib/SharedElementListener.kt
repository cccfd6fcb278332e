/*
 * Reveals the given views when the preview's shared-element transition ends or is cancelled, then
 * detaches itself from the transition so it acts only once.
 */
package com.ixvonix.lib

import android.transition.Transition
import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity

/** Shows the loading screen's texts and progress once the preview image has flown in. */
class SharedElementListener(private val activity: PaintingTaskActivity, private vararg val views: View?) : Transition.TransitionListener {
    override fun onTransitionEnd(transition: Transition) {
        // If loading has already finished, the views stay as they are; null entries among the
        // views are skipped.
        if (activity.isLoadingVisible()) views.forEach { it?.visibility = View.VISIBLE }
        transition.removeListener(this)
    }

    override fun onTransitionStart(transition: Transition) = Unit

    override fun onTransitionCancel(transition: Transition) = onTransitionEnd(transition)

    override fun onTransitionPause(transition: Transition) = Unit

    override fun onTransitionResume(transition: Transition) = Unit
}
