package com.facebook;

import com.ixvonix.lib.AchievementStore;
import com.norsalix.art.database.AppDataBase;

import java.util.concurrent.Callable;

/**
 * The app's own class in this package (not an SDK class); the kind selects what it loads. 15: the
 * achievement records (achievement_info rows, with the finished pictures for the achievements that
 * count them).
 */
public final class AchievementInfoLoader implements Callable<Object> {
    public final int kind;

    public AchievementInfoLoader(int kind) {
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 15:
                return AchievementStore.readInfos(AppDataBase.companion.getDatabase());
            default:
                throw new IllegalStateException("AchievementInfoLoader(" + kind + ") loads nothing");
        }
    }
}
