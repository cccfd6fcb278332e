package com.ixvonix.lib

import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PuzzleEventInfo

/** The label a picture wears for the event it belongs to. */
object TagLabelUtil {
    /** The card or puzzle event label of a picture of such an event; 0 for others. */
    fun getTagLabel(task: PaintingTask): Int = when {
        CardEventInfo.cardInfoMap.values.any { event -> event.resList.any { it.id == task.id } } -> R.drawable.img_recommend_tag_card
        PuzzleEventInfo.puzzleInfoMap.values.any { event -> event.resList.any { it.id == task.id } } -> R.drawable.img_recommend_tag_puzzle
        else -> 0
    }
}
