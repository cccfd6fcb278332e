package com.ixvonix.lib

/** Passes a compare-mode ad's events on (kind 7) and lets the manager bid again once it closes. */
class CompareAdShowCallback(private val kind: Int, private val callback: AdCallback, private val manager: HintAdCompareManager) : AdCallback {
    override fun onAdShown(space: AdSpace) = callback.onAdShown(space)

    override fun onAdReward(space: AdSpace) = callback.onAdReward(space)

    override fun onAdClosed(space: AdSpace) {
        manager.isAdShowing = false
        manager.restartBiddingIfNeeded()
        callback.onAdClosed(space)
    }

    override fun onAdFailed(space: AdSpace) {
        manager.onShowAborted()
        callback.onAdFailed(space)
    }
}
