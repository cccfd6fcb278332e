package com.ixvonix.lib

import android.app.Activity
import android.os.Bundle

/**
 * The finish screen's interstitials: one ad space for each set of ad locations (the ad units
 * configured under one remote config key), which keeps its loaded ad across screens, so that the
 * painting screen can load the ad that the finish screen shows.
 */
object InterstitialAdManager {
    private val spaces = HashMap<String, AdSpace>()

    /** Whether the placement shows a full-screen ad instead (remote config use_fullscreen_ad_<placement>). */
    fun useFullscreenAd(placement: String): Boolean =
        RemoteConfig.provider.get().getBoolean("use_fullscreen_ad_$placement", false)

    private fun space(locations: List<AdLocation>): AdSpace? {
        val key = locations.firstOrNull()?.placement ?: return null
        return spaces.getOrPut(key) { AdSpace(key, false, locations.map { it.adUnitId }) }
    }

    fun loadInterstitial(activity: Activity, placement: String, locations: List<AdLocation>) {
        space(locations)?.load(activity, null)
    }

    fun hasInterstitial(activity: Activity, locations: List<AdLocation>): Boolean = space(locations)?.isLoaded() == true

    fun showInterstitial(activity: Activity, placement: String, locations: List<AdLocation>, reload: Boolean): Boolean =
        showInterstitial(activity, placement, locations, reload, null) {}

    /**
     * Shows the loaded interstitial (false when none is loaded): its show is logged as
     * ad_<placement>_show with the params, onClosed runs when it closes, and with reload the next
     * one loads then.
     */
    fun showInterstitial(
        activity: Activity, placement: String, locations: List<AdLocation>, reload: Boolean, params: Bundle?, onClosed: () -> Unit
    ): Boolean {
        val space = space(locations)
        if (space == null || !space.isLoaded()) return false
        space.show(activity, object : AdCallback {
            override fun onAdShown(space: AdSpace) = EventLogger.logEvent(params, "ad_${placement}_show")

            override fun onAdClosed(space: AdSpace) {
                onClosed()
                if (reload) space.load(activity, null)
            }
        })
        return true
    }
}
