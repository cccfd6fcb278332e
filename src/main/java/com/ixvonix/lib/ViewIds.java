package com.ixvonix.lib;

/** The view ids that the app's helpers find, as in R.id. */
public abstract class ViewIds {
    public static int cl_achievement_badge_list = R.id.cl_achievement_badge_list;
    public static int cl_container = R.id.cl_container;
    public static int cl_log_in_synced = R.id.cl_log_in_synced;
    public static int iv_account_image = R.id.iv_account_image;
    public static int iv_achievement_more = R.id.iv_achievement_more;
    public static int iv_badge = R.id.iv_badge;
    public static int iv_badge_level = R.id.iv_badge_level;
    public static int iv_new = R.id.iv_new;
    public static int iv_scroll_to_top = R.id.iv_scroll_to_top;
    public static int iv_settings = R.id.iv_settings;
    public static int ll_log_in_logging_out = R.id.ll_log_in_logging_out;
    public static int ll_log_in_syncing = R.id.ll_log_in_syncing;
    public static int ll_not_log_in = R.id.ll_not_log_in;
    public static int not_highlight_area = R.id.not_highlight_area;
    public static int pager = R.id.pager;
    public static int rv_achievement_badge = R.id.rv_achievement_badge;
    public static int tab_collection = R.id.tab_collection;
    public static int tab_collection_label = R.id.tab_collection_label;
    public static int tab_done = R.id.tab_done;
    public static int tab_done_count = R.id.tab_done_count;
    public static int tab_done_label = R.id.tab_done_label;
    public static int tab_in_progress = R.id.tab_in_progress;
    public static int tab_in_progress_label = R.id.tab_in_progress_label;
    public static int tab_upload = R.id.tab_upload;
    public static int tab_upload_label = R.id.tab_upload_label;
    public static int top_space = R.id.top_space;
    public static int top_view = R.id.top_view;
    public static int tv_achievement_title = R.id.tv_achievement_title;
    public static int tv_click_to_sync = R.id.tv_click_to_sync;
    public static int tv_log_in_button = R.id.tv_log_in_button;
    public static int tv_logging_out_account_name = R.id.tv_logging_out_account_name;
    public static int tv_not_log_in_description = R.id.tv_not_log_in_description;
    public static int tv_synced_account_name = R.id.tv_synced_account_name;
    public static int tv_synced_last_sync_time = R.id.tv_synced_last_sync_time;
    public static int tv_synced_last_sync_time_value = R.id.tv_synced_last_sync_time_value;
    public static int tv_syncing_account_name = R.id.tv_syncing_account_name;
    public static int tv_syncing_description = R.id.tv_syncing_description;
}
