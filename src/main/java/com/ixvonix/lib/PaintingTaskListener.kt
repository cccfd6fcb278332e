package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.view.PaintingTaskView

/**
 * The painting screen's listener for its parts: the exit dialog, the double-hints animation, the
 * canvas (loaded, zoomed), the colour-group list, and the music player's button.
 */
class PaintingTaskListener(@JvmField val activity: PaintingTaskActivity) :
    OnTaskLoadingStateListener, TaskViewStateChangedListener {

    /** The exit dialog's "save and leave". */
    fun onExitConfirmed() {
        activity.saveAndExit()
    }

    /** The double-hints animation ended: the double-hints offer shows. */
    fun onDoubleHintsShown() {
        activity.clDoubleHints.visibility = View.VISIBLE
    }

    /** The canvas shows the picture: an unlock ad, if one is pending, then the loading screen goes. */
    override fun onTaskLoaded(view: PaintingTaskView) {
        PaintingTaskActivity.showPendingUnlockAd(activity)
    }

    override fun onTaskViewStateChanged(view: PaintingTaskView) {
        activity.ivResetScale.visibility = if (view.getScale() > 1f) View.VISIBLE else View.GONE
    }

    /** A colour group picked in the list becomes the active group. */
    fun onGroupSelected(groupId: Int) {
        val task = activity.paintingTask ?: return
        task.activatedGroup = groupId
        activity.updateGroupProgress()
        activity.taskView.invalidate()
    }

    /** The music button turns the painting music on or off. */
    fun onMusicButtonClicked() {
        val play = !PrefsUtil.getBoolean(activity, "prefPlayPaintingMusic", true)
        PrefsUtil.putBoolean(activity, "prefPlayPaintingMusic", play)
    }
}
