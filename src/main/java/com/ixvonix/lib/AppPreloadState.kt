package com.ixvonix.lib

import com.norsalix.art.model.PaintingTaskBrief

object AppPreloadState {
    private var item = PreloadItem(null)

    @JvmStatic
    fun getPreloadItem(): PreloadItem = item

    @JvmStatic
    fun setPreloadItem(brief: PaintingTaskBrief?) {
        item = PreloadItem(brief)
    }
}
