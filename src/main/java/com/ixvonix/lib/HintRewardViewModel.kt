package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * The user's hints, kept as prefRewardHintCount and saved to the cloud after each change:
 * hintCount (the app's HintCounter), and each grant as rewardResult.
 */
class HintRewardViewModel(application: Application) : AndroidViewModel(application) {
    private val preferences = PrefsUtil.getPrefs(application)
    val hintCount: MutableLiveData<Int> = HintStore.counter.value.count
    val rewardResult = MutableLiveData<Int>()

    fun addHints(count: Int) {
        store((hintCount.value ?: 0) + count)
        rewardResult.value = count
        // a grant is uploaded to the cloud save
        SaveGameSync.sync(getApplication(), "type_hint")
    }

    /** Takes one hint; false when there is none. */
    fun useHint(): Boolean {
        val count = hintCount.value ?: 0
        if (count <= 0) return false
        store(count - 1)
        return true
    }

    private fun store(count: Int) {
        preferences.edit().putInt("prefRewardHintCount", count).apply()
        hintCount.value = count
        SaveGameSync.sync(getApplication(), "type_hint")
    }
}
