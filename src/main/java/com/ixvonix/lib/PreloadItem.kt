package com.ixvonix.lib

import com.norsalix.art.model.PaintingTaskBrief

/** The picture the list screen hands to the painting screen while it opens (its preview shows while loading). */
class PreloadItem(val taskBrief: PaintingTaskBrief?) {
    fun isEmpty(): Boolean = taskBrief == null

    fun isWallpaper(): Boolean = taskBrief?.taskType == 1
}
