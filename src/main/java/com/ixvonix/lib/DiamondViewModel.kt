package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The user's diamonds, kept as prefDiamondCount: diamondCount (the app's DiamondCounter). */
class DiamondViewModel(application: Application) : AndroidViewModel(application) {
    val diamondCount: MutableLiveData<Int> = DiamondStore.counter.value.count

    /** Adds diamonds, saves them, and has the cloud save follow. */
    fun addDiamonds(count: Int) {
        val total = PrefsUtil.getPrefs(getApplication()).getInt("prefDiamondCount", 0) + count
        PrefsUtil.setValue(getApplication(), "prefDiamondCount", total)
        diamondCount.value = total
        SaveGameSync.sync(getApplication(), "type_diamond")
    }
}

class DiamondViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DiamondViewModel(application) as T
}
