package com.ixvonix.lib;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import com.norsalix.art.database.entity.ResourceState;

import java.util.List;

/** Reads and writes resource_status rows; AppDataBase_Impl creates ResourceStatusDao_Impl. */
@Dao
public interface ResourceStatusDao {

    /** Inserts the row, replacing the one with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ResourceState resourceState);

    /** The row with this id, or null. */
    @Query("SELECT * FROM resource_status WHERE id = :id")
    ResourceState getById(String id);

    @Query("SELECT * FROM resource_status")
    List<ResourceState> getAll();
}
