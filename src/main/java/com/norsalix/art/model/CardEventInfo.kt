package com.norsalix.art.model

/** A card event: its pictures, whether cards are collected now, and the lottery props the user has for it. The events the app has loaded are kept here. */
class CardEventInfo(val id: String?, val resList: List<EventResource>, val isEnableCollecting: Boolean, var lotteryPropsNum: Int) {
    companion object {
        var activateEvent: CardEventInfo? = null
        val cardInfoMap: MutableMap<String, CardEventInfo> = LinkedHashMap()

        /** The event loaded last among those that collect now. */
        val lastCollectingEvent: CardEventInfo?
            get() = cardInfoMap.values.lastOrNull { it.isEnableCollecting }

        fun getEvent(id: String): CardEventInfo? = cardInfoMap[id]
    }

    /** The icon of the props the event gathers, as the server names it. */
    var topGatherPropsIcon: String? = null

    /** Gives the user props of the event (e.g. from a scratchcard). */
    fun addItem(count: Int) {
        lotteryPropsNum += count
    }
}
