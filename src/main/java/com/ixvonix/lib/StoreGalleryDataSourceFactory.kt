/*
 * Gives the gallery a new positional data source on each create call; each source reads all
 * task_info rows once and keeps those whose list key equals the tag.
 */
package com.ixvonix.lib

import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.database.entity.TaskInfo

/** The task_info rows of one task list, read on paging's background thread. */
class StoreGalleryDataSourceFactory(private val tag: String) : DataSource.Factory<Int, TaskInfo>() {
    override fun create(): DataSource<Int, TaskInfo> = object : PositionalDataSource<TaskInfo>() {
        private val tasks by lazy { AppDataBase.companion.getDatabase().getTaskDao().getAll().filter { it.taskListKey == tag } }

        override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<TaskInfo>) {
            // With 45 matching rows and an initial request of 60 from position 0, start is 0 and
            // the size is clamped to 45, giving subList(0, 45) and a total of 45; with no rows the
            // page is empty.
            val start = computeInitialLoadPosition(params, tasks.size)
            callback.onResult(tasks.subList(start, start + computeInitialLoadSize(params, start, tasks.size)), start, tasks.size)
        }

        override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<TaskInfo>) {
            callback.onResult(tasks.subList(params.startPosition, minOf(tasks.size, params.startPosition + params.loadSize)))
        }
    }
}
