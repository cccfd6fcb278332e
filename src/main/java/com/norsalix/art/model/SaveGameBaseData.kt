package com.norsalix.art.model

/**
 * What one saved-games snapshot keeps: the id of the device that wrote it, when (ms), and the
 * data of its type as a string (see UploadDataTask.localData).
 */
data class SaveGameBaseData(val deviceId: String, val time: Long, val data: String)
