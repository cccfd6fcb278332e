package com.norsalix.art.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A module event: the ids of its tasks and of the rewards already claimed.
 * Table module_event_info.
 */
@Entity(tableName = "module_event_info")
public class ModuleEventInfo {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id;

    @NonNull
    @ColumnInfo(name = "task_id_list")
    public String taskIdList;

    @NonNull
    @ColumnInfo(name = "claimed_reward_list")
    public String claimedRewardList;

    public ModuleEventInfo(@NonNull String id, @NonNull String taskIdList,
            @NonNull String claimedRewardList) {
        this.id = id;
        this.taskIdList = taskIdList;
        this.claimedRewardList = claimedRewardList;
    }
}
