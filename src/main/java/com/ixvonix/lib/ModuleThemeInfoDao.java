package com.ixvonix.lib;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import com.norsalix.art.database.entity.ModuleThemeInfo;

import java.util.List;

/** Reads and writes module_theme_info rows; AppDataBase_Impl creates ModuleThemeInfoDao_Impl. */
@Dao
public interface ModuleThemeInfoDao {

    /** Inserts the row, replacing the one with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ModuleThemeInfo moduleThemeInfo);

    /** The row with this id, or null. */
    @Query("SELECT * FROM module_theme_info WHERE id = :id")
    ModuleThemeInfo getById(String id);

    @Query("SELECT * FROM module_theme_info")
    List<ModuleThemeInfo> getAll();
}
