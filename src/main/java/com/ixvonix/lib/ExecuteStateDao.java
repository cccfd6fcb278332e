package com.ixvonix.lib;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import com.norsalix.art.database.entity.ExecuteState;

import java.util.List;

/** Reads and writes execute_state rows; AppDataBase_Impl creates ExecuteStateDao_Impl. */
@Dao
public interface ExecuteStateDao {

    /** Inserts the row, replacing the one with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ExecuteState executeState);

    /** The row with this id, or null. */
    @Query("SELECT * FROM execute_state WHERE id = :id")
    ExecuteState getById(String id);

    @Query("SELECT * FROM execute_state")
    List<ExecuteState> getAll();
}
