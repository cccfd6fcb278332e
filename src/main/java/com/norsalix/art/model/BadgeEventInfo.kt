package com.norsalix.art.model

/** A badge event and its pictures. */
class BadgeEventInfo(val id: String?, val resList: List<EventResource>) {
    companion object {
        val badgeInfoMap: MutableMap<String, BadgeEventInfo> = LinkedHashMap()
    }
}
