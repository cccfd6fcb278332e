package com.ixvonix.lib;

import kotlin.Lazy;
import kotlin.LazyKt;

/** The app's achievements: the one loader of their records, made on first use. */
public final class AchievementStore {
    public static final Lazy<TaskLoader> loader = LazyKt.lazy(TaskLoader::new);
}
