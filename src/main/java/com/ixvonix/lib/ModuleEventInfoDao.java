package com.ixvonix.lib;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import com.norsalix.art.database.entity.ModuleEventInfo;

import java.util.List;

/** Reads and writes module_event_info rows; AppDataBase_Impl creates ModuleEventInfoDao_Impl. */
@Dao
public interface ModuleEventInfoDao {

    /** Inserts the row, replacing the one with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ModuleEventInfo moduleEventInfo);

    /** The row with this id, or null. */
    @Query("SELECT * FROM module_event_info WHERE id = :id")
    ModuleEventInfo getById(String id);

    @Query("SELECT * FROM module_event_info")
    List<ModuleEventInfo> getAll();
}
