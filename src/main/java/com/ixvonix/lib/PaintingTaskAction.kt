package com.ixvonix.lib

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.activity.PaintingTaskActivity

/** The painting screen's lazy values and deferred actions, one per kind. */
class PaintingTaskAction<T>(private val activity: PaintingTaskActivity, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> ViewModelProvider(activity)[PaintingShareViewModel::class.java].sharedState
        1 -> activity.defaultViewModelProviderFactory
        2 -> RemoteConfig.provider.get().getValue("double_hints_reward_count").asLong().toInt()
        3 -> RemoteConfig.provider.get()
        4 -> HintAdCompareManager(activity, RemoteConfig.provider.get(), AdSpaces.getHintAdSpace())
        5 -> activity.intent.extras ?: Bundle()
        // the loading screen may be hidden now
        6 -> activity.hideLoadingWithAnimation()
        // autosave: the painted sections and the picture so far, the facility kept for more painting
        7 -> activity.paintingTask?.let {
            activity.paintingViewModel.saveTask(it, activity.taskDrawingFacility, false, null, true, activity.from)
        }
        8 -> UnlockAdState()
        9 -> PaintingTouchHandler(activity)
        10 -> PaintingTaskListener(activity)
        else -> throw IllegalArgumentException("PaintingTaskAction kind $kind")
    } as T
}
