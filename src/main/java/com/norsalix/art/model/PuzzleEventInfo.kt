package com.norsalix.art.model

/** A puzzle event: its pictures, whether the server sent it, and the user's progress. */
class PuzzleEventInfo(val id: String?, val resList: List<EventResource>, val isFromServer: Boolean, val puzzleEventSaveInfo: PuzzleEventSaveInfo) {
    companion object {
        val puzzleInfoMap: MutableMap<String, PuzzleEventInfo> = LinkedHashMap()
    }
}
