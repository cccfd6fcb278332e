package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The achievements and their badges: liveData is the load of the achievements' records (a
 * ResourceState), started when the view model is made; on SUCCESS AchievementStore holds them.
 */
class BadgeViewModel(application: Application) : AndroidViewModel(application) {
    private val loader = AchievementStore.loader.value

    @Suppress("UNCHECKED_CAST")
    val liveData: LiveData<ResourceState<*>> = loader.state as LiveData<ResourceState<*>>

    init {
        loader.loadTasks()
    }
}

class BadgeViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = BadgeViewModel(application) as T
}
