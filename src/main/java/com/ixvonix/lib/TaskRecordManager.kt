package com.ixvonix.lib

import com.norsalix.art.database.AppDataBase
import com.norsalix.art.model.ExecuteStatus

/** What the app has recorded of the user's pictures. Off the main thread (Room refuses main-thread queries). */
object TaskRecordManager {
    /** Whether the picture is recorded as finished: its execute_state row is Done. */
    fun isCompleted(id: String): Boolean =
        AppDataBase.companion.getDatabase().getExecuteStateDao().getById(id)?.status == ExecuteStatus.Done.name
}
