package com.norsalix.art.model

/** The paint bucket: whether it is painting a whole group by itself, and whether it was used on this picture. */
class PaintBuckInfo {
    var autoPainting = false
    private val bucketUsed = false

    fun getAlreadyUseBucket(): Boolean = bucketUsed
}
