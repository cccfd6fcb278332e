package com.ixvonix.lib

import android.app.Activity

/**
 * An ad that a screen shows before one of its steps: show() loads the ad of its space, shows it
 * while the screen is in front (isResumed) and runs the step once the ad has closed. When no ad
 * can be had, or the screen has gone to the background meanwhile, the step runs without one.
 */
class AdLoader(private val space: AdSpace) {
    var isResumed = false

    fun show(activity: Activity, onDone: () -> Unit) {
        space.load(activity, object : AdCallback {
            override fun onAdLoaded(space: AdSpace) {
                if (isResumed) space.show(activity, this) else onDone()
            }

            override fun onAdFailed(space: AdSpace) = onDone()

            override fun onAdClosed(space: AdSpace) = onDone()
        })
    }

    fun destroy() = space.destroy()
}
