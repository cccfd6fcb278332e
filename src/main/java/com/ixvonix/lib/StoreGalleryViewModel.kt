package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.norsalix.art.database.entity.TaskInfo

/**
 * The hint store's gallery: the pictures of one task list (its tag) that the database holds, paged,
 * for the page named by from.
 */
class StoreGalleryViewModel(application: Application, val tag: String, val from: String) : AndroidViewModel(application) {

    private val pagedList = MediatorLiveData<ResourceState<PagedList<TaskInfo>>>()

    init {
        pagedList.value = ResourceState(LoadStatus.LOADING, null, null)
        val pages = LivePagedListBuilder(StoreGalleryDataSourceFactory(tag), PAGE_SIZE).build()
        pagedList.addSource(pages) { pagedList.value = ResourceState(LoadStatus.SUCCESS, it, null) }
    }

    fun getPagedList(): LiveData<ResourceState<PagedList<TaskInfo>>> = pagedList

    companion object {
        const val PAGE_SIZE = 20
    }
}
