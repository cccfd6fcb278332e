package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norsalix.art.model.EventItem
import com.norsalix.art.repository.model.MultiEventInfo

/** The events tab's view model: its events as EventListLoader loaded them from the content server. */
class MultiLayerEventViewModel : ViewModel() {
    /** The events; null when the load failed. */
    val eventListData = MutableLiveData<MultiEventInfo?>()

    /** Where the event is shown, for the reports: "theme", "album" or "latest". */
    fun getEventType(event: EventItem): String {
        val info = eventListData.value
        return when {
            info?.themeEventInfo?.themeEventList.orEmpty().any { event in it.eventList.orEmpty() } -> "theme"
            info?.albumsEventInfo?.albumsEventList.orEmpty().any { event in it.eventList.orEmpty() } -> "album"
            else -> "latest"
        }
    }
}
