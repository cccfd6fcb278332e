package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.norsalix.art.model.PaintingTaskBrief

/** The brief of one picture (title, type, music): its load (taskLiveData) and the brief once loaded (briefLiveData). */
class TaskBriefViewModel(taskId: String) : ViewModel() {
    val taskLiveData: LiveData<ResourceState<PaintingTaskBrief>> = TaskRepository.getTaskLiveData(taskId)

    val briefLiveData: LiveData<PaintingTaskBrief> = MediatorLiveData<PaintingTaskBrief>().apply {
        addSource(taskLiveData) { state -> state.data?.let { value = it } }
    }
}
