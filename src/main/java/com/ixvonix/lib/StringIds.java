package com.ixvonix.lib;

/** The string ids that the app's helpers read, as in R.string. */
public abstract class StringIds {
    public static int log_in_syncing = R.string.log_in_syncing;
    public static int view_tag_red_point = R.string.view_tag_red_point;
    public static int view_tag_target_count = R.string.view_tag_target_count;
}
