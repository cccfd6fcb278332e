package com.ixvonix.lib

import androidx.core.os.bundleOf
import kotlinx.coroutines.CoroutineScope

/** Tells the content server that the user finished painting the picture, opened from source. */
class PaintRecordTask(
    private val uid: String?, private val completion: Any?, private val taskId: String, private val source: String,
    private val userId: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            ServiceLocator.INSTANCE.getApi().recordPaint(userId ?: uid ?: "", taskId, source).execute()
        } catch (e: Exception) {
            EventLogger.logEvent(bundleOf("cardName" to taskId, "error" to e.message), "PaintRecord_Failed")
        }
    }
}
