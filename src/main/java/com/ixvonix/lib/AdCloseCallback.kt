package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity

/** Where an ad closes on the painting screen: 0 the half-progress ad, 1 to 10 the unlock ads, after which loading ends. */
class AdCloseCallback(private val activity: PaintingTaskActivity, private val kind: Int) : AdCallback {
    override fun onAdClosed(space: AdSpace) = closed()

    override fun onAdFailed(space: AdSpace) = closed()

    private fun closed() {
        if (kind == 0) {
            activity.isHalfAdShowing = false
        } else {
            activity.hideLoading()
        }
    }
}
