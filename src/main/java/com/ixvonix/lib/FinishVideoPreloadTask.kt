/*
 * Runs as a coroutine body that fetches a picture's finish video ahead of time. It stops at once
 * when the url is blank. Otherwise it resolves the target file and skips it if the file already
 * exists. If not, it streams the download body into the file on the IO dispatcher.
 */
package com.ixvonix.lib

import android.app.Application
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Downloads the finish video of a picture into the cache before it is finished. */
class FinishVideoPreloadTask(
    private val viewModel: PaintingViewModel, private val url: String?, private val type: Int,
    private val target: File?, private val completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (url.isNullOrBlank()) return
        // Without a given target, taskId "a1" and type 2 give cacheDir/finish_video/a1_2.mp4.
        val file = target ?: File(File(viewModel.getApplication<Application>().cacheDir, "finish_video"), "${viewModel.taskId}_$type.mp4")
        if (file.exists()) return
        withContext(Dispatchers.IO) {
            val response = ServiceLocator.INSTANCE.getApi().download(url).execute()
            // A missing body leaves the block without creating a file.
            val body = response.body() ?: return@withContext
            // The directory is made before the output stream opens it.
            file.parentFile?.mkdirs()
            body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        }
    }
}
