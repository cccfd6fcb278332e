package com.ixvonix.lib

/** What an ad tells its caller; each call is optional. */
interface AdCallback {
    fun onAdLoaded(space: AdSpace) {}
    fun onAdFailed(space: AdSpace) {}
    fun onAdShown(space: AdSpace) {}
    fun onAdReward(space: AdSpace) {}
    fun onAdClosed(space: AdSpace) {}
}
