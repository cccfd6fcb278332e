/*
 * Builds a TaskBriefViewModel for the stored task id whatever class is requested, casting it to
 * that type.
 */
package com.ixvonix.lib

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the TaskBriefViewModel. */
class TaskBriefViewModelFactory(private val taskId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TaskBriefViewModel(taskId) as T
}
