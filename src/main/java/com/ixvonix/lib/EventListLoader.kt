package com.ixvonix.lib

import com.norsalix.art.repository.model.MultiEventInfo
import com.norsalix.art.request.ResultData
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

/**
 * Loads the events tab's events into the view model's eventListData: the latest events, the albums
 * and the themes from the content server, off the main thread; a part the server does not give is
 * null.
 */
class EventListLoader(private val viewModel: MultiLayerEventViewModel, private val completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.eventListData.value = withContext(Dispatchers.IO) {
            val api = ServiceLocator.INSTANCE.api
            MultiEventInfo(fetch(api.latestEvents), fetch(api.albumsEvents), fetch(api.themeEvents))
        }
    }

    /** The call's data; null when the server has none or cannot be reached. */
    private fun <T> fetch(call: Call<ResultData<T>>): T? =
        try {
            call.execute().body()?.data
        } catch (e: IOException) {
            null
        }
}
