package com.ixvonix.lib

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Full-screen ads, one ad space for each placement (ad unit fullscreen_<placement>_1), used instead
 * of interstitials where InterstitialAdManager.useFullscreenAd says so. An ad shows over the screen
 * that preloaded one last.
 */
object FullscreenAdManager {
    private val spaces = HashMap<String, AdSpace>()
    private var screen: WeakReference<Activity>? = null

    private fun space(placement: String): AdSpace =
        spaces.getOrPut(placement) { AdSpace("fullscreen_$placement", false, listOf("fullscreen_${placement}_1")) }

    fun preloadFullscreenAd(activity: Activity, placement: String) {
        screen = WeakReference(activity)
        space(placement).load(activity, null)
    }

    fun isAdReady(placement: String): Boolean = space(placement).isLoaded()

    /** Shows the placement's loaded ad; without one, or with its screen gone, nothing shows. */
    fun showFullscreenAd(placement: String) {
        val activity = screen?.get() ?: return
        if (isAdReady(placement) && !activity.isFinishing) space(placement).show(activity, null)
    }
}
