/*
 * Exposes a handful of string resource ids as static int fields, each copied from R.string when
 * the class first loads, so callers read them here instead of from R directly.
 */
package com.ixvonix.lib;

/** The string ids that the app's helpers read, as in R.string. */
public abstract class StringIds {
    public static int achievement_finish_get_hint_animation = R.string.achievement_finish_get_hint_animation;
    public static int achievement_task_list_get_hint = R.string.achievement_task_list_get_hint;
    public static int achievement_task_list_get_hint_animation = R.string.achievement_task_list_get_hint_animation;
    public static int add_n = R.string.add_n;
    public static int log_in_syncing = R.string.log_in_syncing;
    public static int view_tag_achievement_level = R.string.view_tag_achievement_level;
    public static int view_tag_red_point = R.string.view_tag_red_point;
    public static int view_tag_target_count = R.string.view_tag_target_count;
}
