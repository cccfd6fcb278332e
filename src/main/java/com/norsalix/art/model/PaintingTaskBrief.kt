package com.norsalix.art.model

/**
 * The brief of one picture as the content server sends it: what the resource_status row keeps
 * (title, preview, url of the picture file, music, type) and the designer and finish video.
 * taskType 1 is a wallpaper (9:16) picture.
 */
data class PaintingTaskBrief(
    val id: String = "",
    val title: String? = null,
    val preview: String? = null,
    val url: String? = null,
    val music: String? = null,
    val taskType: Int = 0,
    val designerName: String? = null,
    val finishVideoUrl: String? = null
)
