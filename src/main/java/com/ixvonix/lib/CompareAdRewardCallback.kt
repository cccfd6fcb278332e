package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity

/** The hint ad that the compare manager picked. */
class CompareAdRewardCallback(
    private val placement: String, activity: PaintingTaskActivity, private val isCardEventProps: Boolean, rewardCount: Int,
    private val useInterstitial: Boolean, source: HintAdFrom
) : HintAdCallback(activity, rewardCount, source)
