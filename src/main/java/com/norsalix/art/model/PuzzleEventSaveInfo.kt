package com.norsalix.art.model

/** What the user has done in a puzzle event. */
class PuzzleEventSaveInfo(val finishedTaskIdSet: MutableSet<String> = HashSet())
