package com.ixvonix.lib

import android.os.SystemClock
import android.view.View

object ViewClickUtils {
    /** Clicks within interval ms of the last one handled are dropped. */
    @JvmStatic
    fun setThrottledClickListener(interval: Long, view: View, action: (View) -> Unit) {
        var last = -interval
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= interval) {
                last = now
                action(it)
            }
        }
    }
}
