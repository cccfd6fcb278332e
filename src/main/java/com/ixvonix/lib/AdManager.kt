package com.ixvonix.lib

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
