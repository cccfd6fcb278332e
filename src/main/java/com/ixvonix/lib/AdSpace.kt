package com.ixvonix.lib

import android.app.Activity
import com.renlarix.sdk.ad.AdNetwork

/**
 * One place where the app shows ads (a rewarded or an interstitial space), over the ad network:
 * load() keeps one loaded ad, show() shows it once (loading it first when none is loaded). Each
 * caller that asks while a load runs is told its result; a load asked for while the space is
 * paused (its screen is in the background) starts when a screen resumes it. Enabled when ads are
 * on and the remote config ad_<name>_enable allows it.
 */
class AdSpace(val name: String, val rewarded: Boolean, private val adUnitIds: List<String>) {
    private var loadedUnit: String? = null
    private var loading = false
    private var paused = false
    private var loadOnResume = false
    private val waiting = mutableListOf<AdCallback>()

    fun getAdUnitIds(): List<String> = adUnitIds

    fun isEnabled(defaultValue: Boolean): Boolean =
        AdStatus.isAdEnabled && RemoteConfig.provider.get().getBoolean("ad_${name}_enable", defaultValue)

    fun isLoaded(): Boolean = loadedUnit != null

    fun load(activity: Activity, callback: AdCallback?) {
        if (loadedUnit != null) {
            callback?.onAdLoaded(this)
            return
        }
        if (!AdStatus.isAdEnabled) {
            callback?.onAdFailed(this)
            return
        }
        callback?.let { waiting.add(it) }
        if (paused) {
            loadOnResume = true
            return
        }
        if (loading) return
        loading = true
        AdNetwork.load(activity, adUnitIds.firstOrNull(), object : AdNetwork.LoadListener {
            override fun onLoaded(adUnitId: String, revenue: Double) {
                loading = false
                loadedUnit = adUnitId
                AdManager.instance.notifyLoaded(this@AdSpace)
                takeWaiting().forEach { it.onAdLoaded(this@AdSpace) }
            }

            override fun onFailed(adUnitId: String?, error: String) {
                loading = false
                takeWaiting().forEach { it.onAdFailed(this@AdSpace) }
            }
        })
    }

    private fun takeWaiting(): List<AdCallback> = waiting.toList().also { waiting.clear() }

    fun show(activity: Activity, callback: AdCallback?) {
        val unit = loadedUnit
        if (unit == null) {
            load(activity, object : AdCallback {
                override fun onAdLoaded(space: AdSpace) = show(activity, callback)

                override fun onAdFailed(space: AdSpace) {
                    callback?.onAdFailed(space)
                }
            })
            return
        }
        loadedUnit = null
        AdNetwork.show(activity, unit, rewarded, object : AdNetwork.ShowListener {
            override fun onShown() {
                callback?.onAdShown(this@AdSpace)
            }

            override fun onReward() {
                callback?.onAdReward(this@AdSpace)
            }

            override fun onClosed() {
                callback?.onAdClosed(this@AdSpace)
            }
        })
    }

    fun pause() {
        paused = true
    }

    fun resume(activity: Activity) {
        paused = false
        if (loadOnResume) {
            loadOnResume = false
            load(activity, null)
        }
    }

    /** Its screen is gone: its loaded ad and the callers waiting for one are dropped; the next screen loads its own. */
    fun destroy() {
        loadedUnit = null
        loading = false
        loadOnResume = false
        waiting.clear()
    }
}
