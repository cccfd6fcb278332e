/*
 * Room maps each ExecuteState to one execute_state row, one per task id because id is the primary
 * key. Room builds rows through the constructor, whose parameter names match the fields. Only id,
 * regions and status are NOT NULL strings.
 */
package com.norsalix.art.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The painting progress of one task: the regions filled in so far and its status.
 * Table execute_state.
 */
@Entity(tableName = "execute_state")
public class ExecuteState {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id;

    /**
     * Filled regions are stored as one encoded string column rather than a joined table. The
     * format is set by whoever writes it.
     */
    @NonNull
    @ColumnInfo(name = "executed_regions")
    public String regions;

    @NonNull
    @ColumnInfo(name = "status")
    public String status;

    @ColumnInfo(name = "updated_time")
    public long updatedTime;

    /**
     * As a primitive int this column is NOT NULL under Room.
     */
    @ColumnInfo(name = "section_count")
    public int sectionCount;

    public ExecuteState(@NonNull String id, @NonNull String regions, @NonNull String status,
            long updatedTime, int sectionCount) {
        this.id = id;
        this.regions = regions;
        this.status = status;
        this.updatedTime = updatedTime;
        this.sectionCount = sectionCount;
    }
}
