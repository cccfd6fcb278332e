package com.ixvonix.lib

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Tells that an achievement (argument achievement_id) has not reached its next level: that level's
 * goal and the progress toward it. Should a reached level's reward wait by the time it shows, its
 * button claims it through onRewardClaimedListener.
 */
class AchievementUnfinishedDialog : DialogFragment() {
    @JvmField
    var onRewardClaimedListener: AchievementRewardHandler? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = AlertDialog.Builder(context)
        val achievement = AchievementStore.getAchievement(requireArguments().getInt("achievement_id"))
            ?: return builder.setPositiveButton(android.R.string.ok, null).create()
        builder.setTitle(achievement.getTitle(context)).setMessage(
            context.getString(
                R.string.achievement_unfinished_message,
                achievement.getSubtitle(context, minOf(achievement.achieveLevel + 1, achievement.maxLevel), achievement.isCurrentLevelFinished),
                achievement.currentProgressString
            )
        )
        if (achievement.isCurrentLevelAchieved) {
            builder.setPositiveButton(R.string.achievement_claim) { _, _ -> onRewardClaimedListener?.claimReward(achievement) }
        } else {
            builder.setPositiveButton(android.R.string.ok, null)
        }
        return builder.create()
    }
}
