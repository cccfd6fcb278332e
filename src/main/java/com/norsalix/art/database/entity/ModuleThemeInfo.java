/*
 * Room keeps one module_theme_info row per theme id. A theme's task ids live in a single non-null
 * string column, so reading its tasks means parsing taskIdList.
 */
package com.norsalix.art.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A module theme and the ids of its tasks.
 * Table module_theme_info.
 */
@Entity(tableName = "module_theme_info")
public class ModuleThemeInfo {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id;

    @NonNull
    @ColumnInfo(name = "task_id_list")
    public String taskIdList;

    public ModuleThemeInfo(@NonNull String id, @NonNull String taskIdList) {
        this.id = id;
        this.taskIdList = taskIdList;
    }
}
