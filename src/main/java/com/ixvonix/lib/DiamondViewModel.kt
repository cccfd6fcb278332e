package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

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
