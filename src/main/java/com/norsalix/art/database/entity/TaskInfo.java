/*
 * Room keeps one task_info row per task id. dailyTag and isModule are primitive int columns, so
 * Room makes them NOT NULL, and isModule stores its flag as an int rather than a boolean.
 * taskListKey is the only nullable column.
 */
package com.norsalix.art.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A task's list key, daily tag and whether it belongs to a module.
 * Table task_info.
 */
@Entity(tableName = "task_info")
public class TaskInfo {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id;

    @ColumnInfo(name = "task_list_key")
    public String taskListKey;

    @ColumnInfo(name = "daily_tag")
    public int dailyTag;

    @ColumnInfo(name = "is_module")
    public int isModule;

    public TaskInfo(@NonNull String id, String taskListKey, int dailyTag, int isModule) {
        this.id = id;
        this.taskListKey = taskListKey;
        this.dailyTag = dailyTag;
        this.isModule = isModule;
    }
}
