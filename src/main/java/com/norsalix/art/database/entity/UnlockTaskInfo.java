/*
 * Room keeps one row per task, keyed by the non-null task id, with a nullable note of what
 * unlocked it.
 */
package com.norsalix.art.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A task that was unlocked, and what unlocked it.
 * Table unlock_task_info.
 */
@Entity(tableName = "unlock_task_info")
public class UnlockTaskInfo {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String taskId;

    @ColumnInfo(name = "unlock_by")
    public String unlockBy;

    /**
     * Room builds rows through this constructor, because its parameter names match the fields.
     */
    public UnlockTaskInfo(@NonNull String taskId, String unlockBy) {
        this.taskId = taskId;
        this.unlockBy = unlockBy;
    }
}
