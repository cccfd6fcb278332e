/*
 * Returns an XmasTokenViewModel for any requested class; the unchecked cast means another class
 * fails only where the result is used.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the XmasTokenViewModel. */
class XmasTokenViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = XmasTokenViewModel(application) as T
}
