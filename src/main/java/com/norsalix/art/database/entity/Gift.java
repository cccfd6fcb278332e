package com.norsalix.art.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A task received as a gift, with the time it was received.
 * Table gift_info.
 */
@Entity(tableName = "gift_info")
public class Gift {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String taskId;

    @ColumnInfo(name = "updated_time")
    public long updatedTime;

    public Gift(@NonNull String taskId, long updatedTime) {
        this.taskId = taskId;
        this.updatedTime = updatedTime;
    }
}
