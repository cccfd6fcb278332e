package com.norsalix.art.model

/** An event of the events tab, as the content server sends it: its id, its title and its pictures. */
class EventItem(val id: String, val title: String?, val resList: List<EventResource>?)
