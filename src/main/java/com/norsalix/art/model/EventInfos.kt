package com.norsalix.art.model

/** A picture of an event. */
class EventResource(val id: String)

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

/** What the user has done in a puzzle event. */
class PuzzleEventSaveInfo(val finishedTaskIdSet: MutableSet<String> = HashSet())

/** A puzzle event: its pictures, whether the server sent it, and the user's progress. */
class PuzzleEventInfo(val id: String?, val resList: List<EventResource>, val isFromServer: Boolean, val puzzleEventSaveInfo: PuzzleEventSaveInfo) {
    companion object {
        val puzzleInfoMap: MutableMap<String, PuzzleEventInfo> = LinkedHashMap()
    }
}

/** A badge event and its pictures. */
class BadgeEventInfo(val id: String?, val resList: List<EventResource>) {
    companion object {
        val badgeInfoMap: MutableMap<String, BadgeEventInfo> = LinkedHashMap()
    }
}

/** The paint bucket: whether it is painting a whole group by itself, and whether it was used on this picture. */
class PaintBuckInfo {
    var autoPainting = false
    private val bucketUsed = false

    fun getAlreadyUseBucket(): Boolean = bucketUsed
}
