package com.ixvonix.lib

/** The ads of the scratchcard event: an interstitial before most rewards, a rewarded ad before a picture. */
object AdLoaders {
    val interstitialLoader: AdLoader
        get() = AdLoader(AdSpace("scratchcard_interstitial", false, listOf("scratchcard_interstitial_1")))

    fun rewardedLoader(): AdLoader = AdLoader(AdSpace("scratchcard_rewarded", true, listOf("scratchcard_rewarded_1")))
}
