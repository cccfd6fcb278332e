package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity

/** The painting screen's ad listener (kind 2): a loaded hint ad updates the hint badge. */
class AdStateListener(private val activity: PaintingTaskActivity, private val kind: Int) {
    fun onAdLoaded(space: AdSpace) {
        if (kind == 2 && (space === activity.hintAdSpace || space === activity.hintFallbackAdSpace)) {
            activity.updateHintRewardCount()
        }
    }
}
