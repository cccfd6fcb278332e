package com.ixvonix.lib;

/** The app's view ids the screens look up, one field per id (sorted by name). */
public abstract class ViewIds {
    public static int achievement_list = R.id.achievement_list;
    public static int animation_view = R.id.animation_view;
    public static int cl_container = R.id.cl_container;
    public static int cl_double_reward = R.id.cl_double_reward;
    public static int empty = R.id.empty;
    public static int gp_progress = R.id.gp_progress;
    public static int group = R.id.group;
    public static int hint_animation = R.id.hint_animation;
    public static int iv_achievement_finish_badge = R.id.iv_achievement_finish_badge;
    public static int iv_achievement_finish_close = R.id.iv_achievement_finish_close;
    public static int iv_achievement_finish_level = R.id.iv_achievement_finish_level;
    public static int iv_achievement_icon = R.id.iv_achievement_icon;
    public static int iv_back = R.id.iv_back;
    public static int iv_badge = R.id.iv_badge;
    public static int iv_badge_level = R.id.iv_badge_level;
    public static int iv_btn_icon = R.id.iv_btn_icon;
    public static int iv_reward_icon = R.id.iv_reward_icon;
    public static int iv_reward_text = R.id.iv_reward_text;
    public static int light = R.id.light;
    public static int loading_ad = R.id.loading_ad;
    public static int pb_achievement_progress = R.id.pb_achievement_progress;
    public static int rv_achievement = R.id.rv_achievement;
    public static int tv_achievement_desc = R.id.tv_achievement_desc;
    public static int tv_achievement_finish_description = R.id.tv_achievement_finish_description;
    public static int tv_achievement_name = R.id.tv_achievement_name;
    public static int tv_btn_text = R.id.tv_btn_text;
    public static int tv_claim = R.id.tv_claim;
    public static int tv_complete_progress = R.id.tv_complete_progress;
    public static int tv_complete_progress_value = R.id.tv_complete_progress_value;
    public static int tv_completed_date = R.id.tv_completed_date;
    public static int tv_hint_count = R.id.tv_hint_count;
    public static int tv_next = R.id.tv_next;
    public static int tv_next_level = R.id.tv_next_level;
    public static int tv_next_level_description = R.id.tv_next_level_description;
    public static int tv_reward_diamond_count = R.id.tv_reward_diamond_count;
    public static int tv_target_count = R.id.tv_target_count;
    public static int v_divider_1 = R.id.v_divider_1;
    public static int v_divider_2 = R.id.v_divider_2;
}
