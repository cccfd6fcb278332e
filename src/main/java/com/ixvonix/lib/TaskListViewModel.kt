/*
 * Loads one task list once, when the model is made, on RxJava's io scheduler. It fetches the
 * briefs for tag, sets each one's stored execute status, and posts SUCCESS with a PagedList over
 * that list, or ERROR with the exception's message. Observers first see LOADING with no data. The
 * PagedList pages only through the list already in memory, so later pages make no server calls.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import io.reactivex.schedulers.Schedulers

/**
 * The pictures of one task list (its key, tag) from the content server, each with how far the
 * user has painted it (execute_state), paged: LOADING, then SUCCESS or ERROR.
 */
class TaskListViewModel(application: Application, val tag: String) : AndroidViewModel(application) {
    private val taskList = MutableLiveData(ResourceState<PagedList<PaintingTaskBrief>>(LoadStatus.LOADING, null, null))

    init {
        Schedulers.io().scheduleDirect {
            taskList.postValue(
                try {
                    ResourceState(LoadStatus.SUCCESS, pagedList(load()), null)
                } catch (e: Exception) {
                    ResourceState(LoadStatus.ERROR, null, e.message)
                }
            )
        }
    }

    fun getTaskList(): LiveData<ResourceState<PagedList<PaintingTaskBrief>>> = taskList

    private fun load(): List<PaintingTaskBrief> {
        val response = ServiceLocator.INSTANCE.getApi().getTaskList(tag).execute()
        // A missing body becomes an IOException naming the HTTP code, which init turns into ERROR.
        val briefs = response.body()?.data ?: throw java.io.IOException("no task list $tag (HTTP ${response.code()})")
        val states = AppDataBase.companion.getDatabase().getExecuteStateDao()
        // Briefs without an execute_state row get null; a stored name that is no ExecuteStatus
        // makes valueOf throw, which also ends in ERROR.
        briefs.forEach { brief -> brief.executeStatus = states.getById(brief.id)?.let { ExecuteStatus.valueOf(it.status) } }
        return briefs
    }

    private fun pagedList(briefs: List<PaintingTaskBrief>): PagedList<PaintingTaskBrief> =
        PagedList.Builder(object : PositionalDataSource<PaintingTaskBrief>() {
            override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<PaintingTaskBrief>) {
                val start = computeInitialLoadPosition(params, briefs.size)
                // The size is cut to what remains: asking for 60 from position 0 of 50 briefs
                // gives briefs 0 to 49, with 50 as the total.
                callback.onResult(briefs.subList(start, start + computeInitialLoadSize(params, start, briefs.size)), start, briefs.size)
            }

            override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<PaintingTaskBrief>) {
                // minOf keeps the end in range: start 40 with load size 20 over 50 briefs gives
                // briefs 40 to 49.
                callback.onResult(briefs.subList(params.startPosition, minOf(briefs.size, params.startPosition + params.loadSize)))
            }
        }, PAGE_SIZE)
            .setNotifyExecutor(ArchTaskExecutor.getMainThreadExecutor())
            .setFetchExecutor(ArchTaskExecutor.getIOThreadExecutor())
            .build()

    companion object {
        const val PAGE_SIZE = 20
    }
}
