/*
 * Handles taps and reward claims on achievement entries of an AchievementActivity. openAchievement
 * sends a tapped achievement to a finish screen, a detail screen or an unfinished-achievement
 * dialog, and logs a click event on every route. The dialog gets a new handler bound to the same
 * activity as its reward listener. claimReward takes the amount returned by the achievement and
 * credits it as diamonds or hints through the activity's view models, which must already be set or
 * the call throws.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.norsalix.art.activity.AchievementActivity;
import com.norsalix.art.activity.AchievementDetailActivity;
import com.norsalix.art.activity.AchievementFinishActivity;
import com.norsalix.art.model.Achievement;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class AchievementRewardHandler {
    public final AchievementActivity activity;

    public AchievementRewardHandler(AchievementActivity activity) {
        this.activity = activity;
    }

    public void claimReward(Achievement achievement) {
        Intrinsics.checkNotNullParameter(achievement, "achievement");
        // Every branch below scales this value: for a value of 3, reward type 1 credits 3
        // diamonds, the show-all or pending-reward case credits 30 diamonds, and the last case
        // adds 3 hints.
        int level = achievement.notifyCollectAllLevel(activity);
        if (achievement.getTargetRewardType() == 1) {
            // The diamonds are credited before the notice shows; an unset view model throws first.
            if (activity.diamondViewModel == null) {
                Intrinsics.throwUninitializedProperty("diamondViewModel");
                throw null;
            }
            activity.diamondViewModel.addDiamonds(level);
            AchievementActivity.showDiamondRewardNotify(activity, level);
        } else if (activity.isShowAll || activity.isRewardPending) {
            // Hint rewards are paid out as diamonds, ten per level
            if (activity.diamondViewModel == null) {
                Intrinsics.throwUninitializedProperty("diamondViewModel");
                throw null;
            }
            activity.diamondViewModel.addDiamonds(10 * level);
            AchievementActivity.showDiamondRewardNotify(activity, 10 * level);
        } else {
            HintRewardViewModel hintRewardViewModel = activity.hintRewardViewModel;
            if (hintRewardViewModel != null) {
                hintRewardViewModel.addHints(level);
            } else {
                Intrinsics.throwUninitializedProperty("hintRewardViewModel");
                throw null;
            }
            // Hints are added before the animation starts, so an unset hintRewardViewModel throws
            // before anything is shown.
            AchievementActivity.showHintAnimation(activity, level);
        }
    }

    public void openAchievement(Achievement achievement) {
        Intrinsics.checkNotNullParameter(achievement, "achievement");
        if (achievement.isCurrentLevelAchieved()) {
            // An achieved entry opens the finish screen unless the activity both shows all and has
            // a pending reward; then nothing opens, but the click is still logged below.
            if (!(activity.isShowAll && activity.hasPendingReward)) {
                int achievementId = achievement.getAchievementId();
                // The finish screen takes the id under "extra_achievement_id", while the detail
                // screen below takes it under "achievementId".
                Intent intent = new Intent(activity, AchievementFinishActivity.class).putExtra("extra_achievement_id", achievementId).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivitySafely(activity, intent);
            }
        } else if (FeatureFlags.showAchievementDetail) {
            int achievementId = achievement.getAchievementId();
            Intent intent = new Intent(activity, AchievementDetailActivity.class);
            intent.putExtra("achievementId", achievementId);
            startActivitySafely(activity, intent);
        } else {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            int achievementId = achievement.getAchievementId();
            AchievementUnfinishedDialog achievementUnfinishedDialog = new AchievementUnfinishedDialog();
            // With cancelable off, the back key and touches outside the dialog do not dismiss it.
            achievementUnfinishedDialog.setCancelable(false);
            Bundle bundle = new Bundle();
            bundle.putInt("achievement_id", achievementId);
            achievementUnfinishedDialog.setArguments(bundle);
            // The listener is a new handler bound to the same activity rather than this instance,
            // so both act on the same activity fields.
            achievementUnfinishedDialog.onRewardClaimedListener = new AchievementRewardHandler(activity);
            achievementUnfinishedDialog.show(supportFragmentManager, "achievement_unfinished");
        }
        // Runs after all three routes, including the achieved case that opened nothing; the title
        // resource is resolved to text and logged as the event's type.
        Bundle bundle = new Bundle();
        bundle.putString("type", ResourceUtils.getString(activity, achievement.getTitleResId()));
        EventLogger.logEvent(bundle, "Horror_Level1_onClick");
    }

    // Starts the activity through SafeDK's ad-click detection; a null intent is ignored
    public static void startActivitySafely(Context context, Intent intent) {
        // The log line is written before the null check, so it appears even for intents that are
        // then ignored.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        BrandSafetyUtils.detectAdClick(intent, "com.airbnb.lottie");
        context.startActivity(intent);
    }
}
