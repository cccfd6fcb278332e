/*
 * Adds count hints through the activity's view model; only hints that came from an ad also log
 * Hint_Reward_FromAd with the count.
 */
package com.ixvonix.lib

import androidx.core.os.bundleOf
import com.norsalix.art.activity.PaintingTaskActivity

/** Posts granted hints to the hint count. */
class HintRewardRunnable(private val fromAd: Boolean, private val activity: PaintingTaskActivity, private val count: Int) : Runnable {
    override fun run() {
        activity.hintRewardViewModel.addHints(count)
        if (fromAd) EventLogger.logEvent(bundleOf("count" to count), "Hint_Reward_FromAd")
    }
}
