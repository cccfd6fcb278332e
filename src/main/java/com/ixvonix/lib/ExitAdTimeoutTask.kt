package com.ixvonix.lib

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Closes the screen if its exit ad has not closed within five seconds. */
class ExitAdTimeoutTask(private val callback: ExitAdCallback, private val completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000L)
        callback.close()
    }
}
