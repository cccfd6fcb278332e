package com.ixvonix.lib

/** Whether the app asks the user to rate it once (remote config rate_us_enable). */
object RateUsConfig {
    @JvmStatic
    fun getInstance() = this

    fun isRateUsEnabled(): Boolean = RemoteConfig.provider.get().getBoolean("rate_us_enable", false)
}
