package com.ixvonix.lib

import com.norsalix.art.PaintingApplication

/** Whether the app shows ads: not for premium users. */
object AdStatus {
    val isAdEnabled: Boolean
        get() = !PaintingApplication.isPremiumUser
}
