package com.ixvonix.lib;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import com.norsalix.art.database.entity.UnlockTaskInfo;

import java.util.List;

/** Reads and writes unlock_task_info rows; AppDataBase_Impl creates UnlockTaskInfoDao_Impl. */
@Dao
public interface UnlockTaskInfoDao {

    /** Inserts the row, replacing the one with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UnlockTaskInfo unlockTaskInfo);

    /** The row with this id, or null. */
    @Query("SELECT * FROM unlock_task_info WHERE id = :id")
    UnlockTaskInfo getById(String id);

    @Query("SELECT * FROM unlock_task_info")
    List<UnlockTaskInfo> getAll();
}
