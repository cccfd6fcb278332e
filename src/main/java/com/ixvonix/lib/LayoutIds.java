package com.ixvonix.lib;

/** The app's layout ids the screens inflate, one field per id (sorted by name). */
public abstract class LayoutIds {
    public static int activity_achievement = R.layout.activity_achievement;
    public static int activity_achievement_detail_layout = R.layout.activity_achievement_detail_layout;
    public static int activity_achievement_finish = R.layout.activity_achievement_finish;
}
