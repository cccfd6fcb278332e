package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity
import kotlin.jvm.internal.Ref

/**
 * The plain hint ad, rewarded or interstitial (adType). A rewarded ad that cannot load gives way
 * to the fallback interstitial when that one is ready.
 */
class RewardAdResultCallback(
    source: HintAdFrom, activity: PaintingTaskActivity, private val adType: Ref.ObjectRef<String>, private val adSpace: AdSpace,
    private val useInterstitial: Boolean, private val placement: String, private val isCardEventProps: Boolean, rewardCount: Int
) : HintAdCallback(activity, rewardCount, source) {
    override fun onAdShown(space: AdSpace) {
        EventLogger.logRewardAdShow(source, activity.adShowStartTime, adType.element)
    }

    override fun onAdFailed(space: AdSpace) {
        if (!useInterstitial && activity.isFallbackAdReady()) {
            activity.showRewardAd(rewardCount, true, source)
        } else {
            super.onAdFailed(space)
        }
    }
}
