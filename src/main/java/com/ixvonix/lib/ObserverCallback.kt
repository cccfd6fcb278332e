package com.ixvonix.lib

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.norsalix.art.activity.AchievementActivity

/**
 * The achievements screen's observers; the kind tells what changed: 0 the load of the
 * achievements (the list and its empty view show it, and later starts of the screen load again,
 * so a level collected elsewhere shows), 1 the user's hints and 2 the user's diamonds (the list's
 * header shows them), 3 to 5 billing's restore (premium state, purchases and products owned),
 * which the screen logs.
 */
class ObserverCallback(private val activity: AchievementActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val adapter = activity.achievementAdapter
        when (kind) {
            0 -> {
                val state = value as ResourceState<*>
                if (state.status == LoadStatus.LOADING) return
                adapter.achievements = if (state.status == LoadStatus.SUCCESS) AchievementStore.achievements.value else emptyList()
                activity.emptyView.visibility = if (adapter.achievements.isEmpty()) View.VISIBLE else View.GONE
                activity.shouldRefreshAchievements = true
            }
            1 -> adapter.hintCount = value as Int
            2 -> adapter.diamondCount = value as Int
            else -> EventLogger.logEvent(Bundle().apply {
                putString(arrayOf("premium", "purchases", "products")[kind - 3], value.toString())
            }, "Horror_Level1_billing")
        }
    }
}
