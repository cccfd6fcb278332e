/*
 * Runs rounds of parallel loads over the hint space's ad units and caches each loaded unit with
 * the revenue it reported. findBestCachedAd picks the top payer, and showing a unit drops it from
 * the cache. After pauseBidding, late loads are dropped. restartBiddingIfNeeded opens a new round
 * when bidding is paused or the cache is empty.
 */
package com.ixvonix.lib

import android.app.Activity
import android.util.Log
import com.norsalix.art.activity.PaintingTaskActivity
import com.renlarix.sdk.ad.AdNetwork

/**
 * Hint ads in compare mode (remote config ad_multi_request_enable): each round loads the hint ad
 * units (at most ad_multi_request_max_count) and caches the loaded ones; the best paying one
 * shows. Time spent away from the page counts against ad_cooldown_total.
 */
class HintAdCompareManager(val activity: PaintingTaskActivity, val config: RemoteConfig, val hintAdSpace: AdSpace) {
    var isAdShowing = false
    var isResumed = false
    var pageEnterTime = 0L
    var pauseTime = 0L
    var cumulativeBackgroundTime = 0L
    var exitTime = 0
    var exitRound = 0
    var round = 0
    var compareCount = 0
    private var from = ""
    private var bidding = false
    private val cache = mutableListOf<CachedAd>()

    class AdUnit(val adId: String, private val space: AdSpace, private val manager: HintAdCompareManager) {
        fun show(activity: Activity, callback: AdCallback) {
            // Dropped from the cache before the show, so findBestCachedAd cannot pick it again;
            // matching is by identity, so other entries with the same adId stay.
            manager.cache.removeAll { it.adUnit === this }
            AdNetwork.show(activity, adId, true, object : AdNetwork.ShowListener {
                override fun onShown() = callback.onAdShown(space)
                override fun onReward() = callback.onAdReward(space)
                override fun onClosed() = callback.onAdClosed(space)
            })
        }
    }

    class CachedAd(val adUnit: AdUnit, val cost: Double)

    fun getCachedAds(): List<CachedAd> = cache

    /**
     * Highest cost wins and the first one wins a tie, e.g. costs 0.4 and 1.2 give the 1.2 ad;
     * gives null when nothing is cached.
     */
    fun findBestCachedAd(): CachedAd? = cache.maxByOrNull { it.cost }

    fun log(message: String) {
        if (DebugFlag.isDebug()) Log.d("HintAdCompareManager", message)
    }

    fun setFrom(from: String) {
        this.from = from
    }

    fun onShowAborted() {
        isAdShowing = false
        log("show aborted, from=$from")
    }

    fun pauseBidding() {
        bidding = false
    }

    fun startBidding() {
        round++
        compareCount = 0
        bidding = true
        // Loads at most the configured count of ids, in order; the cache is not cleared here, so
        // ads from earlier rounds still compete.
        for (id in hintAdSpace.getAdUnitIds().take(config.getAdMultiRequestMaxCount().toInt())) {
            AdNetwork.load(activity, id, object : AdNetwork.LoadListener {
                override fun onLoaded(adUnitId: String, revenue: Double) {
                    if (!bidding) return
                    compareCount++
                    cache.add(CachedAd(AdUnit(adUnitId, hintAdSpace, this@HintAdCompareManager), revenue))
                }

                override fun onFailed(adUnitId: String?, error: String) {
                    compareCount++
                }
            })
        }
    }

    fun restartBiddingIfNeeded() {
        // E.g. bidding with one ad cached does nothing; paused, or bidding with nothing cached,
        // starts a new round.
        if (!bidding || cache.isEmpty()) startBidding()
    }

    fun clearCache() {
        cache.clear()
    }

    fun resetRoundState() {
        round = 0
        compareCount = 0
    }
}
