package com.ixvonix.lib

import android.app.Activity
import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.CardEventInfo
import com.renlarix.sdk.ad.AdNetwork
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Whether the app shows ads: not for premium users. */
object AdStatus {
    val isAdEnabled: Boolean
        get() = !PaintingApplication.isPremiumUser
}

/** Whether ads load only when needed (remote config ad_load_on_demand). */
object AdLoadConfig {
    val loadOnDemand: Boolean
        get() = RemoteConfig.provider.get().getBoolean("ad_load_on_demand", true)
}

object AdEventCode {
    const val AD_EVENT_CODE_SHOULD_SHOW_AD = 1
}

/** The tracker name the painting screen's ad events are logged under. */
object EventTrackerHolder {
    @JvmField
    val tracker = "painting_task"
}

/** What an ad tells its caller; each call is optional. */
interface AdCallback {
    fun onAdLoaded(space: AdSpace) {}
    fun onAdFailed(space: AdSpace) {}
    fun onAdShown(space: AdSpace) {}
    fun onAdReward(space: AdSpace) {}
    fun onAdClosed(space: AdSpace) {}
}

/** The app's ad spaces. */
object AdSpaces {
    private val hintAd = AdSpace("hint", true, listOf("hint_rewarded_1", "hint_rewarded_2", "hint_rewarded_3"))
    private val unlockInterstitialAd = AdSpace("unlock_interstitial", false, listOf("unlock_interstitial_1"))
    private val unlockRewardedAd = AdSpace("unlock_rewarded", true, listOf("unlock_rewarded_1"))
    val halfProgressAd = lazy { AdSpace("half_progress", false, listOf("half_progress_1")) }
    val exitAd = lazy { AdSpace("exit", false, listOf("exit_1")) }
    val exitShortAd = lazy { AdSpace("exit_short", false, listOf("exit_short_1")) }
    val groupAd = lazy { AdSpace("group", false, listOf("group_1")) }
    val hintFallbackAd = lazy { AdSpace("hint_fallback", false, listOf("hint_fallback_1")) }
    val unlockLoadingAd = lazy { AdSpace("unlock_loading", false, listOf("unlock_loading_1")) }
    val eventUnlockAd = lazy { AdSpace("event_unlock", true, listOf("event_unlock_1")) }
    val unlockEnterAd = lazy { AdSpace("unlock_enter", false, listOf("unlock_enter_1")) }

    @JvmStatic
    fun getHintAdSpace(): AdSpace = hintAd

    @JvmStatic
    fun getUnlockInterstitialAd(): AdSpace = unlockInterstitialAd

    @JvmStatic
    fun getUnlockRewardedAd(): AdSpace = unlockRewardedAd

    @JvmStatic
    fun isAdEnabled(space: AdSpace): Boolean = space.isEnabled(true)
}

/** Tells its listeners when an ad space has loaded an ad. */
class AdManager {
    val listeners = mutableListOf<AdStateListener>()

    fun addListener(listener: AdStateListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun notifyLoaded(space: AdSpace) {
        listeners.toList().forEach { it.onAdLoaded(space) }
    }

    companion object {
        @JvmField
        val instance = AdManager()
    }
}

/** The painting screen's ad listener (kind 2): a loaded hint ad updates the hint badge. */
class AdStateListener(private val activity: PaintingTaskActivity, private val kind: Int) {
    fun onAdLoaded(space: AdSpace) {
        if (kind == 2 && (space === activity.hintAdSpace || space === activity.hintFallbackAdSpace)) {
            activity.updateHintRewardCount()
        }
    }
}

/** Where an ad closes on the painting screen: 0 the half-progress ad, 1 to 10 the unlock ads, after which loading ends. */
class AdCloseCallback(private val activity: PaintingTaskActivity, private val kind: Int) : AdCallback {
    override fun onAdClosed(space: AdSpace) = closed()

    override fun onAdFailed(space: AdSpace) = closed()

    private fun closed() {
        if (kind == 0) {
            activity.isHalfAdShowing = false
        } else {
            activity.hideLoading()
        }
    }
}

/** Shows the ad close button after a second, or hides it. */
class AdCloseButtonTask(
    private val activity: PaintingTaskActivity, private val show: Boolean, private val view: View, private val completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (show) delay(1000L)
        view.visibility = if (show) View.VISIBLE else View.GONE
        activity.isAdCloseButtonShown = show
    }
}

/** The exit ad (kind 1): when it closes, fails or times out, the screen closes. */
class ExitAdCallback(private val kind: Int, private val activity: PaintingTaskActivity, private val isShort: Boolean) : AdCallback {
    private var closed = false

    override fun onAdShown(space: AdSpace) {
        EventLogger.logSimpleEvent(if (isShort) "ad_exit_short_show" else "ad_exit_show")
    }

    override fun onAdClosed(space: AdSpace) = close()

    override fun onAdFailed(space: AdSpace) = close()

    fun close() {
        if (closed) return
        closed = true
        activity.isExitAdShowing = false
        PaintingTaskActivity.finishDirectly(activity)
    }
}

/** Closes the screen if its exit ad has not closed within five seconds. */
class ExitAdTimeoutTask(private val callback: ExitAdCallback, private val completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000L)
        callback.close()
    }
}

/**
 * A hint ad: shown once loaded; its hints are granted on the reward, or when an interstitial
 * closes (asked for by the card award, its count goes to the active card event's lottery props).
 * Without an ad the user is told, and the hint idle timer goes on.
 */
open class HintAdCallback(
    protected val activity: PaintingTaskActivity, protected val rewardCount: Int, protected val source: HintAdFrom
) : AdCallback {
    private var granted = false

    override fun onAdLoaded(space: AdSpace) {
        space.show(activity, this)
    }

    override fun onAdFailed(space: AdSpace) {
        ToastUtils.makeText(activity, R.string.toast_message_reward_fail, 0).show()
        activity.startHintIdleTimer()
    }

    override fun onAdReward(space: AdSpace) = grant()

    override fun onAdClosed(space: AdSpace) {
        if (!space.rewarded) grant()
        activity.startHintIdleTimer()
    }

    private fun grant() {
        if (granted) return
        granted = true
        val event = CardEventInfo.activateEvent
        if (source == HintAdFrom.CARD_EVENT_PROPS && event != null) {
            event.lotteryPropsNum += rewardCount
            EventLogger.logEvent(bundleOf("eventKey" to event.id, "count" to rewardCount), "CardEvent_Props_FromAd")
        } else {
            activity.grantHintReward(rewardCount, true)
        }
    }
}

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

/** The hint ad that the compare manager picked. */
class CompareAdRewardCallback(
    private val placement: String, activity: PaintingTaskActivity, private val isCardEventProps: Boolean, rewardCount: Int,
    private val useInterstitial: Boolean, source: HintAdFrom
) : HintAdCallback(activity, rewardCount, source)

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

/** How the compare manager shows a hint ad. */
enum class ShowPlan { CACHED_REWARDED, HINT_AD_SPACE, FALLBACK_REWARDED, FALLBACK_INTERSTITIAL, NONE }

/** Where a hint ad is asked for. */
enum class HintAdFrom { HINT, DOUBLE_HINT, ADS_BREAK, CARD_EVENT_PROPS }

/** The unlock ad to show when the picture has loaded (-1: none). */
class UnlockAdState {
    var pendingAdType = -1

    fun isAdEnabled(): Boolean = AdStatus.isAdEnabled
}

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

/** An ad placement of the finish screen's interstitials. */
data class AdLocation(val placement: String, val adUnitId: String)

/** The ad locations configured under a remote config key (comma-separated ad unit ids). */
object AdLocationConfig {
    @JvmStatic
    fun getLocations(key: String): List<AdLocation> =
        RemoteConfig.provider.get().getValue(key).asString().split(',').filter { it.isNotBlank() }.map { AdLocation(key, it.trim()) }
}
