/*
 * Gives ViewModelProvider a TaskListViewModel for one application and tag, whatever class it asks
 * for, hence the unchecked cast.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the TaskListViewModel of one task list. */
class TaskListViewModelFactory(private val application: Application, private val tag: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TaskListViewModel(application, tag) as T
}
