/*
 * Runs as a coroutine step for the painting screen's ad close button. Showing waits one second
 * before the button appears, hiding happens at once, and the screen's flag follows.
 */
package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Shows the ad close button after a second, or hides it. */
class AdCloseButtonTask(
    private val activity: PaintingTaskActivity, private val show: Boolean, private val view: View, private val completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only showing waits, so a hide takes effect immediately.
        if (show) delay(1000L)
        view.visibility = if (show) View.VISIBLE else View.GONE
        activity.isAdCloseButtonShown = show
    }
}
