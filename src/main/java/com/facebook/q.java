package com.facebook;

import com.norsalix.art.database.AppDataBase;

import java.util.concurrent.Callable;

/**
 * The app's merged lambda class that the renamer placed in this package (not an SDK class); the
 * kind selects what it loads. 15: the achievement records (achievement_info rows).
 */
public final class q implements Callable<Object> {
    public final int kind;

    public q(int kind) {
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 15:
                return AppDataBase.companion.getDatabase().getAchievementDao().getAll();
            default:
                throw new IllegalStateException("q(" + kind + ") loads nothing");
        }
    }
}
