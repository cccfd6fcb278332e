package com.ixvonix.lib;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import com.norsalix.art.database.entity.TaskInfo;

import java.util.List;

/** Reads and writes task_info rows; AppDataBase_Impl creates TaskInfoDao_Impl. */
@Dao
public interface TaskInfoDao {

    /** Inserts the row, replacing the one with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TaskInfo taskInfo);

    /** The row with this id, or null. */
    @Query("SELECT * FROM task_info WHERE id = :id")
    TaskInfo getById(String id);

    @Query("SELECT * FROM task_info")
    List<TaskInfo> getAll();
}
