package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity

/**
 * A compare-mode hint ad when no bid is cached. Made with the reward count before the placement,
 * it is the hint ad space's rewarded ad, which gives way to the fallback interstitial when it
 * cannot load; made with the placement first, it is that interstitial, whose hints come when it
 * closes, and whose failure ends the show.
 */
class FallbackAdCallback private constructor(
    activity: PaintingTaskActivity, source: HintAdFrom, rewardCount: Int, private val isCardEventProps: Boolean,
    private val placement: String, private val isInterstitial: Boolean
) : HintAdCallback(activity, rewardCount, source) {
    constructor(activity: PaintingTaskActivity, source: HintAdFrom, rewardCount: Int, isCardEventProps: Boolean, placement: String) :
        this(activity, source, rewardCount, isCardEventProps, placement, false)

    constructor(activity: PaintingTaskActivity, source: HintAdFrom, placement: String, isCardEventProps: Boolean, rewardCount: Int) :
        this(activity, source, rewardCount, isCardEventProps, placement, true)

    override fun onAdShown(space: AdSpace) {
        EventLogger.logRewardAdShow(source, activity.adShowStartTime, if (isInterstitial) "interstitial" else "rewarded")
    }

    override fun onAdFailed(space: AdSpace) {
        if (isInterstitial) {
            activity.hintAdCompareManager().onShowAborted()
            super.onAdFailed(space)
        } else {
            activity.showFallbackHintAd(rewardCount, source, isCardEventProps, placement)
        }
    }
}
