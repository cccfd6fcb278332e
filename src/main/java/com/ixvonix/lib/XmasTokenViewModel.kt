/*
 * Holds the token count as LiveData, read once from preferences when the model is made.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The user's Christmas festival tokens, kept as pref2020XmasFestivalTokenCount. */
class XmasTokenViewModel(application: Application) : AndroidViewModel(application) {
    private val tokenCount = MutableLiveData(PrefsUtil.getPrefs(application).getInt(KEY, 0))

    fun getTokenCount(): LiveData<Int> = tokenCount

    /** Adds tokens and saves them. */
    fun addToken(count: Int) {
        // Adds to the stored count, not the LiveData's value; for example, 3 stored plus 2 gives
        // 5.
        val total = PrefsUtil.getPrefs(getApplication()).getInt(KEY, 0) + count
        PrefsUtil.setValue(getApplication(), KEY, total)
        // setValue, so addToken must run on the main thread.
        tokenCount.value = total
    }

    private companion object {
        const val KEY = "pref2020XmasFestivalTokenCount"
    }
}
