package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** The cloud sync as the My Works tab shows it: the last sync state, told again as a full sync's progress moves. */
class SyncViewModel(application: Application) : AndroidViewModel(application) {
    /** The progress of a full sync in percent. */
    @JvmField
    val progress: LiveData<Int> = (SaveGameSync.syncProgressLazy.value as SyncProgressModel).progress

    private val syncState = MediatorLiveData<SyncStateInfo>().apply {
        val state = (SaveGameSync.syncStateLazy.value as SyncStateModel).state
        addSource(state) { value = it }
        addSource(progress) { value = state.value }
    }

    fun getSyncState(): LiveData<SyncStateInfo> = syncState
}
