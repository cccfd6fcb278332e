package com.ixvonix.lib

import android.os.SystemClock

/** Time spent painting: counted while state is "start", kept while "stop". */
class DurationTracker {
    var duration = 0L
    var state = "none"
    var startTime = 0L

    fun resume() {
        if (state != "start") {
            startTime = SystemClock.elapsedRealtime()
            state = "start"
        }
    }

    fun pause() {
        if (state == "start") {
            duration += SystemClock.elapsedRealtime() - startTime
            state = "stop"
        }
    }
}
