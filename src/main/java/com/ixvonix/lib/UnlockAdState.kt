package com.ixvonix.lib

/** The unlock ad to show when the picture has loaded (-1: none). */
class UnlockAdState {
    var pendingAdType = -1

    fun isAdEnabled(): Boolean = AdStatus.isAdEnabled
}
