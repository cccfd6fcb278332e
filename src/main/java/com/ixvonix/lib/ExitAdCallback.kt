package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity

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
