package com.ixvonix.lib

/** The Christmas festival, in which finished and shared pictures earn tokens: on while the remote config xmas_festival_enable says so. */
object FestivalManager {
    fun isFestivalOn(): Boolean = RemoteConfig.provider.get().getBoolean("xmas_festival_enable", false)
}
