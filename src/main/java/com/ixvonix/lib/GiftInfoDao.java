package com.ixvonix.lib;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import com.norsalix.art.database.entity.Gift;

import java.util.List;

/** Reads and writes gift_info rows; AppDataBase_Impl creates GiftInfoDao_Impl. */
@Dao
public interface GiftInfoDao {

    /** Inserts the row, replacing the one with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Gift gift);

    /** The row with this id, or null. */
    @Query("SELECT * FROM gift_info WHERE id = :id")
    Gift getById(String id);

    @Query("SELECT * FROM gift_info")
    List<Gift> getAll();
}
