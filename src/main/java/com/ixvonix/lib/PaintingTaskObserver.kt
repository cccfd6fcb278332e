/*
 * Observes the painting screen's live data by kind: 0 the picture's load, 1 the hint count, 2 a
 * hint reward. A successful load sets up the task once by starting a render session and the group
 * and progress views. A failed load is logged and runs the slow-loading action at once. Every load
 * status is also copied into the shared state that the screen's dialogs read.
 */
package com.ixvonix.lib

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.PaintingTask

/**
 * Observes the painting screen's live data: the picture's load (made with its id), 1 the hint
 * count, 2 the hints granted.
 */
class PaintingTaskObserver private constructor(
    private val activity: PaintingTaskActivity, private val taskId: String?, private val kind: Int
) : Observer<Any?> {
    constructor(activity: PaintingTaskActivity, taskId: String) : this(activity, taskId, 0)
    constructor(activity: PaintingTaskActivity, kind: Int) : this(activity, null, kind)

    override fun onChanged(value: Any?) {
        when (kind) {
            // A null state is ignored.
            0 -> onTaskState(value as ResourceState<*>? ?: return)
            // a subscriber's hints are unlimited
            1 -> {
                activity.hintRewardCount = value as Int
                activity.hasUnlimitedHints = PaintingApplication.isPremiumUser
                activity.updateHintRewardCount()
            }
            2 -> showReward(value as Int)
        }
    }

    /**
     * The status is published before anything else, so the dialogs also see loading and error
     * states.
     */
    private fun onTaskState(state: ResourceState<*>) {
        (activity.sharedStateLazy.value as PaintingSharedState).stateLiveData.value = state.status
        when (state.status) {
            // A later SUCCESS is skipped once a task is shown, so the canvas and render session
            // are not rebuilt.
            LoadStatus.SUCCESS -> if (activity.paintingTask == null) showTask(state.data as PaintingTask)
            LoadStatus.ERROR -> {
                // the picture cannot be had: the user is told at once and may leave
                EventLogger.logEvent(bundleOf("cardName" to taskId, "message" to state.message), "ErrorMessage_NoData_onCreate")
                // The delayed slow-loading runnable is removed and then run now, so it does not
                // fire again later.
                activity.handler.removeCallbacks(activity.slowLoadingRunnable)
                activity.slowLoadingRunnable.run()
            }
            else -> Unit
        }
    }

    private fun showTask(task: PaintingTask) {
        activity.paintingTask = task
        // The new RenderState is stored as the drawing facility before it starts, so the autosave
        // action can pass it on.
        val session = RenderState(task)
        activity.taskDrawingFacility = session
        activity.taskView.setTask(task)
        session.start(activity.applicationContext, SessionCallback(activity))
        activity.setupGroupList()
        activity.updateGroupProgress()
        activity.setupProgress()
        // Painting time starts counting once the task is shown.
        activity.durationTracker = DurationTracker().also { it.resume() }
    }

    private fun showReward(count: Int) {
        // A grant of zero or less shows nothing.
        if (count <= 0) return
        activity.isRewardNotified = true
        activity.rewardNotifyView.text = activity.getString(R.string.reward_notify, count)
        activity.rewardNotifyView.visibility = View.VISIBLE
        // The notice hides after 2 seconds.
        activity.rewardNotifyView.postDelayed({ activity.rewardNotifyView.visibility = View.GONE }, 2000L)
    }
}
