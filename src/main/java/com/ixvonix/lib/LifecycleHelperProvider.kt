package com.ixvonix.lib

import android.app.Activity

/**
 * The rewarded ad of the level-reached screen's double claim: one ad space, loaded when a screen
 * attaches and paused while it is.
 */
object LifecycleHelperProvider {
    @JvmField
    val instance: Lazy<Helper> = lazy { Helper(AdSpace("achievement_double", true, listOf("achievement_rewarded_1"))) }

    class Helper(private val adSpace: AdSpace) {
        fun attach(activity: Activity, callback: AdCallback?) = adSpace.load(activity, callback)

        fun onResume(activity: Activity) = adSpace.resume(activity)

        fun onPause() = adSpace.pause()

        fun onDestroy() = adSpace.destroy()

        /** Shows the ad, loading it first when needed; onDone hears whether it was watched to its reward. */
        fun showRewardedAd(activity: Activity, onDone: (Boolean) -> Unit) = adSpace.load(activity, object : AdCallback {
            var rewarded = false

            override fun onAdLoaded(space: AdSpace) = space.show(activity, this)

            override fun onAdFailed(space: AdSpace) = onDone(false)

            override fun onAdReward(space: AdSpace) {
                rewarded = true
            }

            override fun onAdClosed(space: AdSpace) = onDone(rewarded)
        })
    }
}
