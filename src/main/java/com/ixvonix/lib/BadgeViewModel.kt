package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.norsalix.art.database.entity.AchievementInfo

/**
 * The achievements and their badges, from the app's achievement records (AchievementStore):
 * liveData is the load of the records (a ResourceState), started when the view model is made; on
 * SUCCESS AchievementStore holds them. badgeCount is the earned badges, the achievements collected
 * at a level, whose number the screens show.
 */
class BadgeViewModel(application: Application) : AndroidViewModel(application) {
    private val loader = AchievementStore.loader.value

    @Suppress("UNCHECKED_CAST")
    val liveData: LiveData<ResourceState<*>> = loader.state as LiveData<ResourceState<*>>

    @JvmField
    val badgeCount: Lazy<LiveData<List<AchievementInfo>>> = lazy {
        loader.state.map { state ->
            ((state as ResourceState<*>).data as? List<*>).orEmpty().filterIsInstance<AchievementInfo>().filter { it.collectLevel > 0 }
        }
    }

    init {
        loader.loadAchievements()
    }
}
