/*
 * Finds the four child views of one badge item once, when the holder is built, so binding code
 * reads them from fields instead of searching again.
 */
package com.ixvonix.lib;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class BadgeViewHolder extends RecyclerView.ViewHolder {

    public final AppCompatImageView badgeIcon;
    public final AppCompatImageView badgeLevelIcon;
    public final TextView targetCountView;
    public final TextView redPointView;

    public BadgeViewHolder(View itemView) {
        super(itemView);
        // The two icons are found by id and must exist: a missing view fails the non-null check,
        // and a view of another type fails the cast.
        View badgeView = itemView.findViewById(ViewIds.iv_badge);
        Intrinsics.checkNotNullExpressionValue(badgeView, "findViewById(...)");
        badgeIcon = (AppCompatImageView) badgeView;
        View badgeLevelView = itemView.findViewById(ViewIds.iv_badge_level);
        Intrinsics.checkNotNullExpressionValue(badgeLevelView, "findViewById(...)");
        badgeLevelIcon = (AppCompatImageView) badgeLevelView;
        // The count and red-point views are found by tag strings from resources; findViewWithTag
        // returns null when no view has the tag, and nothing here checks for that.
        String tagTarget = itemView.getContext().getString(StringIds.view_tag_target_count);
        targetCountView = (TextView) itemView.findViewWithTag(tagTarget);
        String tagRedPoint = itemView.getContext().getString(StringIds.view_tag_red_point);
        redPointView = (TextView) itemView.findViewWithTag(tagRedPoint);
    }
}
