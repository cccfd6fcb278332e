/*
 * One object serves two roles picked by kind: as the exit-save listener it finishes the screen,
 * and as the reward-break dialog callback it shows a reward ad or restarts the hint idle timer.
 */
package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.PaintingTask
import java.lang.ref.WeakReference

/** Callbacks of the painting screen: 5 the exit save, 6 the reward-break dialog. */
class TaskActionCallback(private val kind: Int, private val target: Any, private val activity: PaintingTaskActivity) :
    TaskSaveListener, RewardBreakDialogFragment.Callback {

    override fun onTaskSaved(task: PaintingTask) {
        if (kind != 5) return
        activity.isSavingOnExit = false
        val pending = activity.pendingSaveAction
        // The pending action is cleared before it runs, so it runs at most once per save.
        activity.pendingSaveAction = null
        pending?.invoke()
        activity.finish()
    }

    override fun onWatch() {
        @Suppress("UNCHECKED_CAST")
        val host = (target as WeakReference<PaintingTaskActivity>).get() ?: return
        host.showRewardAd(host.doubleHintsRewardCount(), false, HintAdFrom.ADS_BREAK)
    }

    override fun onSkip() {
        activity.startHintIdleTimer()
    }
}
