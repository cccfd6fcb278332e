package com.ixvonix.lib;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import com.norsalix.art.database.entity.AchievementInfo;

import java.util.List;

/** Reads and writes achievement_info rows; AppDataBase_Impl creates AchievementInfoDao_Impl. */
@Dao
public interface AchievementInfoDao {

    /** Inserts the row, replacing the one with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AchievementInfo achievementInfo);

    /** The row with this id, or null. */
    @Query("SELECT * FROM achievement_info WHERE id = :id")
    AchievementInfo getById(int id);

    @Query("SELECT * FROM achievement_info")
    List<AchievementInfo> getAll();
}
