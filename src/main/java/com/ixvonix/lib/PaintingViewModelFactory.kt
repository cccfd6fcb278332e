/*
 * Gives the ViewModel provider a PaintingViewModel bound to one application and one task id.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PaintingViewModelFactory(private val application: Application, private val taskId: String) : ViewModelProvider.Factory {
    /**
     * Each call builds a new PaintingViewModel from the stored application and task id.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PaintingViewModel(application, taskId) as T
}
