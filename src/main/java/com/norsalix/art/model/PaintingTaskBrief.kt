package com.norsalix.art.model

/**
 * The brief of one picture as the content server sends it: what the resource_status row keeps
 * (title, preview, url of the picture file, music, type) and the designer and finish video.
 * taskType 1 is a wallpaper (9:16) picture. previewFinish and gifPreview are the painted and the
 * animated previews; executeStatus is how far the user has painted it (execute_state), where a
 * list has read it.
 */
data class PaintingTaskBrief(
    val id: String = "",
    val title: String? = null,
    val preview: String? = null,
    val url: String? = null,
    val music: String? = null,
    val taskType: Int = 0,
    val designerName: String? = null,
    val finishVideoUrl: String? = null,
    val previewFinish: String? = null,
    val gifPreview: String? = null
) {
    var executeStatus: ExecuteStatus? = null

    /**
     * The preview to show: the animated one when gif is asked and there is one, the painted one
     * when finished is asked and there is one, else the plain one.
     */
    fun getPreview(finished: Boolean, gif: Boolean): String =
        (if (gif) gifPreview else null) ?: (if (finished) previewFinish else null) ?: preview ?: ""
}
