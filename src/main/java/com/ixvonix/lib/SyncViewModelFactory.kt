package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes a sync view model; the kind selects which: 1 the SyncViewModel. */
class SyncViewModelFactory(private val application: Application, private val kind: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (kind) {
        1 -> SyncViewModel(application) as T
        else -> throw IllegalStateException("SyncViewModelFactory($kind)")
    }
}
