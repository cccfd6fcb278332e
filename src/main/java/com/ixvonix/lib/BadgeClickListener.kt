package com.ixvonix.lib

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.database.entity.AchievementInfo

/** A tap on an earned badge: opens its achievement's details (started by name, as that screen joins the build with its own issue). */
class BadgeClickListener(private val activity: FragmentActivity) : (AchievementInfo) -> Unit {
    override fun invoke(badge: AchievementInfo) {
        activity.startActivity(
            Intent().setClassName(activity, "com.norsalix.art.activity.AchievementDetailActivity").putExtra("achievementId", badge.id)
        )
    }
}
