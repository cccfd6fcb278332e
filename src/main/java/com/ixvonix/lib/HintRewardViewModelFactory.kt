/*
 * Returns a new HintRewardViewModel for any requested class; the cast is unchecked, so another
 * requested type fails where it is used.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class HintRewardViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HintRewardViewModel(application) as T
}
