package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.PaintingTaskActivity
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

/**
 * One place where the app shows ads (a rewarded or an interstitial space), over the ad network:
 * load() keeps one loaded ad, show() shows it once. Enabled when ads are on and the remote config
 * ad_<name>_enable allows it.
 */
class AdSpace(val name: String, val rewarded: Boolean, private val adUnitIds: List<String>) {
    private var loadedUnit: String? = null
    private var loading = false
    private var paused = false

    fun getAdUnitIds(): List<String> = adUnitIds

    fun isEnabled(defaultValue: Boolean): Boolean =
        AdStatus.isAdEnabled && RemoteConfig.provider.get().getBoolean("ad_${name}_enable", defaultValue)

    fun isLoaded(): Boolean = loadedUnit != null

    fun load(activity: Activity, callback: AdCallback?) {
        if (loadedUnit != null) {
            callback?.onAdLoaded(this)
            return
        }
        if (paused || loading || !AdStatus.isAdEnabled) {
            if (callback != null && (paused || !AdStatus.isAdEnabled)) callback.onAdFailed(this)
            return
        }
        loading = true
        AdNetwork.load(adUnitIds.firstOrNull(), object : AdNetwork.LoadListener {
            override fun onLoaded(adUnitId: String, revenue: Double) {
                loading = false
                loadedUnit = adUnitId
                AdManager.instance.notifyLoaded(this@AdSpace)
                callback?.onAdLoaded(this@AdSpace)
            }

            override fun onFailed(adUnitId: String?, error: String) {
                loading = false
                callback?.onAdFailed(this@AdSpace)
            }
        })
    }

    fun show(activity: Activity, callback: AdCallback?) {
        val unit = loadedUnit
        if (unit == null) {
            callback?.onAdFailed(this)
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
    }

    fun destroy() {
        loadedUnit = null
    }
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
    fun isAdEnabled(space: AdSpace): Boolean = space.isEnabled(false)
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
 * closes. Without an ad the user is told, and the hint idle timer goes on.
 */
open class HintAdCallback(
    protected val activity: PaintingTaskActivity, private val rewardCount: Int, protected val source: HintAdFrom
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
        activity.grantHintReward(rewardCount, true)
    }
}

/** The fallback hint ad, made with its placement before or after the reward count. */
class FallbackAdCallback(
    activity: PaintingTaskActivity, source: HintAdFrom, rewardCount: Int, private val isCardEventProps: Boolean,
    private val placement: String
) : HintAdCallback(activity, rewardCount, source) {
    constructor(activity: PaintingTaskActivity, source: HintAdFrom, placement: String, isCardEventProps: Boolean, rewardCount: Int) :
        this(activity, source, rewardCount, isCardEventProps, placement)
}

/** The plain hint ad, rewarded or interstitial (adType). */
class RewardAdResultCallback(
    source: HintAdFrom, activity: PaintingTaskActivity, private val adType: Ref.ObjectRef<String>, private val adSpace: AdSpace,
    private val useInterstitial: Boolean, private val placement: String, private val isCardEventProps: Boolean, rewardCount: Int
) : HintAdCallback(activity, rewardCount, source) {
    override fun onAdShown(space: AdSpace) {
        EventLogger.logRewardAdShow(source, activity.adShowStartTime, adType.element)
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
            AdNetwork.load(id, object : AdNetwork.LoadListener {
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

/** The banner under the canvas: a stand-in banner line while ads and remote config ad_banner_enable are on. */
class BannerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), DefaultLifecycleObserver {

    init {
        addView(TextView(context).apply {
            text = context.getString(R.string.ad)
            gravity = Gravity.CENTER
            setBackgroundColor(0xFFE0E0E0.toInt())
        }, LayoutParams(LayoutParams.MATCH_PARENT, (50 * resources.displayMetrics.density).toInt()))
        visibility = View.GONE
    }

    override fun onStart(owner: LifecycleOwner) {
        val enabled = AdStatus.isAdEnabled && RemoteConfig.provider.get().getBoolean("ad_banner_enable", false)
        visibility = if (enabled) View.VISIBLE else View.GONE
    }
}
