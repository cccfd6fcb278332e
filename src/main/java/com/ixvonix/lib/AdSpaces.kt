/*
 * Holds the app's ad spaces, each one shared AdSpace whose name picks its remote config switch:
 * three are built at once behind Java-callable getters, the rest on the first read of a lazy
 * value.
 */
package com.ixvonix.lib

/** The app's ad spaces. */
object AdSpaces {
    private val hintAd = AdSpace("hint", true, listOf("hint_rewarded_1", "hint_rewarded_2", "hint_rewarded_3"))
    private val unlockInterstitialAd = AdSpace("unlock_interstitial", false, listOf("unlock_interstitial_1"))
    private val unlockRewardedAd = AdSpace("unlock_rewarded", true, listOf("unlock_rewarded_1"))
    /**
     * Lazy: this space and its load state exist only once a caller reads value.
     */
    val halfProgressAd = lazy { AdSpace("half_progress", false, listOf("half_progress_1")) }
    val exitAd = lazy { AdSpace("exit", false, listOf("exit_1")) }
    val exitShortAd = lazy { AdSpace("exit_short", false, listOf("exit_short_1")) }
    val groupAd = lazy { AdSpace("group", false, listOf("group_1")) }
    val hintFallbackAd = lazy { AdSpace("hint_fallback", false, listOf("hint_fallback_1")) }
    val unlockLoadingAd = lazy { AdSpace("unlock_loading", false, listOf("unlock_loading_1")) }
    val eventUnlockAd = lazy { AdSpace("event_unlock", true, listOf("event_unlock_1")) }
    val unlockEnterAd = lazy { AdSpace("unlock_enter", false, listOf("unlock_enter_1")) }
    val storeRewardAd = lazy { AdSpace("store_reward", true, listOf("store_reward_1")) }

    @JvmStatic
    fun getHintAdSpace(): AdSpace = hintAd

    @JvmStatic
    fun getUnlockInterstitialAd(): AdSpace = unlockInterstitialAd

    @JvmStatic
    fun getUnlockRewardedAd(): AdSpace = unlockRewardedAd

    /**
     * True is the default when remote config has no ad_<name>_enable value; ads must still be on.
     */
    @JvmStatic
    fun isAdEnabled(space: AdSpace): Boolean = space.isEnabled(true)
}
