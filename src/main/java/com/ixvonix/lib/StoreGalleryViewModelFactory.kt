/*
 * Builds a StoreGalleryViewModel for the given tag and page name whatever class is asked for,
 * casting it to the requested type.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class StoreGalleryViewModelFactory(private val application: Application, private val tag: String, private val from: String) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = StoreGalleryViewModel(application, tag, from) as T
}
