package com.ixvonix.lib;

import com.norsalix.art.PaintingApplication;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.entity.AchievementInfo;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.model.Achievement;
import com.norsalix.art.model.ExecuteStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The app's achievements: the one loader of their records, made on first use, and the
 * achievements themselves, defined in assets/achievements.json. Each load gives every achievement
 * its saved row (apply), so the screens read them here as the last load left them.
 */
public final class AchievementStore {
    public static final Lazy<AchievementLoader> loader = LazyKt.lazy(AchievementLoader::new);

    public static final Lazy<List<Achievement>> achievements =
            LazyKt.lazy(() -> Achievement.readDefinitions(PaintingApplication.appContext));

    /** The achievement with this id, or null. */
    public static Achievement getAchievement(int id) {
        for (Achievement achievement : achievements.getValue()) {
            if (achievement.getAchievementId() == id) {
                return achievement;
            }
        }
        return null;
    }

    /**
     * Off the main thread: every achievement's achievement_info row (an empty one when none is
     * saved); for kind "finish" its data set is read from the finished pictures, with the time
     * each was finished.
     */
    public static List<AchievementInfo> readInfos(AppDataBase db) {
        Map<String, Long> finished = new HashMap<>();
        for (ExecuteState state : db.getExecuteStateDao().getAll()) {
            if (ExecuteStatus.Done.name().equals(state.status)) {
                finished.put(state.id, state.updatedTime);
            }
        }
        List<AchievementInfo> rows = new ArrayList<>();
        for (Achievement achievement : achievements.getValue()) {
            AchievementInfo row = db.getAchievementDao().getById(achievement.getAchievementId());
            if (row == null) {
                row = new AchievementInfo(achievement.getAchievementId(), "", 0);
            }
            if (Achievement.KIND_FINISH.equals(achievement.getKind())) {
                row.achieveDataSet = Achievement.formatDataSet(finished);
            }
            rows.add(row);
        }
        return rows;
    }

    /** Gives each achievement its loaded row. */
    public static void apply(List<AchievementInfo> rows) {
        for (AchievementInfo row : rows) {
            Achievement achievement = getAchievement(row.id);
            if (achievement != null) {
                achievement.apply(row);
            }
        }
    }
}
