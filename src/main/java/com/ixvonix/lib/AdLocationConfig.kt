package com.ixvonix.lib

/** The ad locations configured under a remote config key (comma-separated ad unit ids). */
object AdLocationConfig {
    @JvmStatic
    fun getLocations(key: String): List<AdLocation> =
        RemoteConfig.provider.get().getValue(key).asString().split(',').filter { it.isNotBlank() }.map { AdLocation(key, it.trim()) }
}
