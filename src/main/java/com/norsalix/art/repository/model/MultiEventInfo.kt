package com.norsalix.art.repository.model

import com.norsalix.art.model.EventItem

/**
 * What the events tab shows, as the content server sends it: the latest events, the albums and the
 * theme events, each null when the server gave nothing for it.
 */
class MultiEventInfo(
    val latestEventInfo: LatestEventInfo?,
    val albumsEventInfo: AlbumsEventInfo?,
    val themeEventInfo: ThemeEventInfo?
) {
    /** The latest events. */
    class LatestEventInfo(val eventList: List<EventItem>?)

    /** The albums. */
    class AlbumsEventInfo(val albumsEventList: List<EventGroup>?)

    /** The themes. */
    class ThemeEventInfo(val themeEventList: List<EventGroup>?)

    /** An album or a theme: its title and its events. */
    class EventGroup(val title: String?, val eventList: List<EventItem>?)
}
