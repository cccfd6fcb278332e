package com.ixvonix.lib

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.activity.AchievementDetailActivity
import com.norsalix.art.database.entity.AchievementInfo

/** A tap on an earned badge: opens its achievement's details. */
class BadgeClickListener(private val activity: FragmentActivity) : (AchievementInfo) -> Unit {
    override fun invoke(badge: AchievementInfo) {
        activity.startActivity(
            Intent(activity, AchievementDetailActivity::class.java).putExtra("achievementId", badge.id)
        )
    }
}
