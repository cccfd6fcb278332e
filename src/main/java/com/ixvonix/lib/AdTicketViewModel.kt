package com.ixvonix.lib

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

/** The user's ad tickets (preference prefAdTicketCount, which the cloud save syncs): their count, kept up with the preference. */
class AdTicketViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val adTicketCount = MutableLiveData(PrefsUtil.prefs().getInt(KEY, 0))

    /** Whether the ad-ticket card shows: while the user has tickets. */
    @JvmField
    val adTicketState: LiveData<Boolean> = adTicketCount.map { it > 0 }

    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
        if (key == KEY) adTicketCount.value = prefs.getInt(KEY, 0)
    }

    init {
        PrefsUtil.prefs().registerOnSharedPreferenceChangeListener(listener)
    }

    /** Credits tickets (the count follows the preference) and saves them to the cloud. */
    fun addTickets(count: Int) {
        PrefsUtil.setValue(getApplication(), KEY, PrefsUtil.prefs().getInt(KEY, 0) + count)
        SaveGameSync.sync(getApplication(), "type_ad_ticket")
    }

    override fun onCleared() {
        PrefsUtil.prefs().unregisterOnSharedPreferenceChangeListener(listener)
    }

    private companion object {
        const val KEY = "prefAdTicketCount"
    }
}
