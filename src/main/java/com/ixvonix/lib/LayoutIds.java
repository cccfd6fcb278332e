package com.ixvonix.lib;

/** The layout ids that the app's helpers inflate, as in R.layout. */
public abstract class LayoutIds {
    public static int activity_achievement = R.layout.activity_achievement;
    public static int activity_achievement_detail_layout = R.layout.activity_achievement_detail_layout;
    public static int activity_achievement_finish = R.layout.activity_achievement_finish;
    public static int fragment_local_task_list_container = R.layout.fragment_local_task_list_container;
}
