package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity

/** The painting screen's posted and delayed work, one per kind. */
class PaintingTaskRunnable(private val activity: PaintingTaskActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // exit gate: a save-then-close still pending after 2 s goes through handleExit's recovery
            0 -> if (!activity.isFinishing && activity.isSaveToClose) PaintingTaskActivity.handleExit(activity)
            // the picture is still loading: tell the user and offer to leave
            1 -> if (activity.isStarted && activity.isLoadingVisible() && activity.loadingTipDialog == null) {
                val dialog = LoadingTipDialog()
                activity.loadingTipDialog = dialog
                dialog.show(activity.supportFragmentManager, "loading_tip")
            }
            // after 30 s on the page the regular exit ad may show: it loads now; the store button bounces once
            2 -> {
                if (activity.exitAdSpace.isEnabled(true)) activity.exitAdSpace.load(activity, null)
                if (activity.iabView.visibility == View.VISIBLE) {
                    activity.isIabAnimated = false
                    activity.animateIabButton()
                }
            }
            // hint guide, once, a while after the first paint: a note under the hint button until it is tapped
            3 -> if (!PrefsUtil.getBoolean(activity, "prefHintGuideShown", true) && activity.guideAnchorView == null) {
                PrefsUtil.putBoolean(activity, "prefHintGuideShown", true)
                SaveGameSync.sync(activity, "type_shared_preference")
                val guide = activity.stubHintGuide.inflate()
                guide.setOnClickListener { it.visibility = View.GONE }
                activity.guideAnchorView = guide
                EventLogger.logSimpleEvent("PaintingTaskActivity_HintGuide_onCreate")
            }
            // first-paint guide until the first section is painted; a new painter gets the hint guide after it
            4 -> if (activity.paintGuideView == null && !PrefsUtil.getBoolean(activity, "prefPaintGuideShown", false)) {
                activity.paintGuideView = activity.stubPaintGuide.inflate()
                activity.taskView.showGuide()
                if (!PrefsUtil.contains(activity, "prefHintGuideShown")) PrefsUtil.putBoolean(activity, "prefHintGuideShown", false)
            }
            5 -> activity.checkDrawingState()
        }
    }
}
