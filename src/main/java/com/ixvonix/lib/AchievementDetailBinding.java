/*
 * Holds the views of one detail screen layout, passed in already found, so callers reach them as
 * fields; the root FrameLayout is reached through getRoot.
 */
package com.ixvonix.lib;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of activity_achievement_detail_layout, in the shape the build tools generate. */
public final class AchievementDetailBinding implements ViewBinding {
    /**
     * Private, unlike the other views; ViewBinding exposes it through getRoot.
     */
    private final FrameLayout rootView;
    /**
     * A ConstraintLayout Group: its visibility applies to every view it references, so the
     * progress views show or hide together.
     */
    public final Group gpProgress;
    public final ImageView ivAchievementIcon;
    public final AppCompatImageView ivBack;
    public final ProgressBar pbAchievementProgress;
    public final RecyclerView rvAchievement;
    public final AppCompatTextView tvAchievementDesc;
    public final AppCompatTextView tvAchievementName;
    public final AppCompatTextView tvCompleteProgress;
    public final AppCompatTextView tvCompleteProgressValue;
    public final AppCompatTextView tvCompletedDate;
    public final AppCompatTextView tvTargetCount;

    /**
     * Stores each argument in the field of the same name and checks none, so a null passed in
     * stays null in its field.
     */
    public AchievementDetailBinding(FrameLayout rootView, Group gpProgress, ImageView ivAchievementIcon,
            AppCompatImageView ivBack, ProgressBar pbAchievementProgress, RecyclerView rvAchievement,
            AppCompatTextView tvAchievementDesc, AppCompatTextView tvAchievementName,
            AppCompatTextView tvCompleteProgress, AppCompatTextView tvCompleteProgressValue,
            AppCompatTextView tvCompletedDate, AppCompatTextView tvTargetCount) {
        this.rootView = rootView;
        this.gpProgress = gpProgress;
        this.ivAchievementIcon = ivAchievementIcon;
        this.ivBack = ivBack;
        this.pbAchievementProgress = pbAchievementProgress;
        this.rvAchievement = rvAchievement;
        this.tvAchievementDesc = tvAchievementDesc;
        this.tvAchievementName = tvAchievementName;
        this.tvCompleteProgress = tvCompleteProgress;
        this.tvCompleteProgressValue = tvCompleteProgressValue;
        this.tvCompletedDate = tvCompletedDate;
        this.tvTargetCount = tvTargetCount;
    }

    /**
     * Returns the same root given to the constructor, typed as FrameLayout rather than View.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
