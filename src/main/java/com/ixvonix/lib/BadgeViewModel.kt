package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.norsalix.art.database.entity.AchievementInfo

/** The user's badges: the achievements collected at a level, from the app's achievement records (AchievementStore). */
class BadgeViewModel(application: Application) : AndroidViewModel(application) {
    /** The earned badges, whose number the screens show; the records load again when it is first used. */
    @JvmField
    val badgeCount: Lazy<LiveData<List<AchievementInfo>>> = lazy {
        val loader = AchievementStore.loader.value
        loader.loadTasks()
        loader.state.map { state ->
            ((state as ResourceState<*>).data as? List<*>).orEmpty().filterIsInstance<AchievementInfo>().filter { it.collectLevel > 0 }
        }
    }
}
