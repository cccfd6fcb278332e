package com.ixvonix.lib

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.paging.PositionalDataSource
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.free.drawing.coloring.book.paint.by.number.R
import com.norsalix.art.database.AppDataBase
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

class StoreGalleryViewModelFactory(private val application: Application, private val tag: String, private val from: String) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = StoreGalleryViewModel(application, tag, from) as T
}

/** The task_info rows of one task list, read on paging's background thread. */
class StoreGalleryDataSourceFactory(private val tag: String) : DataSource.Factory<Int, TaskInfo>() {
    override fun create(): DataSource<Int, TaskInfo> = object : PositionalDataSource<TaskInfo>() {
        private val tasks by lazy { AppDataBase.companion.getDatabase().getTaskDao().getAll().filter { it.taskListKey == tag } }

        override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<TaskInfo>) {
            val start = computeInitialLoadPosition(params, tasks.size)
            callback.onResult(tasks.subList(start, start + computeInitialLoadSize(params, start, tasks.size)), start, tasks.size)
        }

        override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<TaskInfo>) {
            callback.onResult(tasks.subList(params.startPosition, minOf(tasks.size, params.startPosition + params.loadSize)))
        }
    }
}

/** The gallery's cells, one a picture; once a non-empty list is shown it asks for the auto-scroll. */
class StoreGalleryAdapter(private val context: Context) : PagedListAdapter<TaskInfo, StoreGalleryAdapter.Holder>(DIFF) {

    interface AutoScrollListener {
        fun startAutoScroll()
    }

    var autoScrollListener: AutoScrollListener? = null

    class Holder(val label: TextView) : RecyclerView.ViewHolder(label)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_store_gallery, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.label.text = getItem(position)?.id
    }

    override fun onCurrentListChanged(previousList: PagedList<TaskInfo>?, currentList: PagedList<TaskInfo>?) {
        if (!currentList.isNullOrEmpty()) autoScrollListener?.startAutoScroll()
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<TaskInfo>() {
            override fun areItemsTheSame(oldItem: TaskInfo, newItem: TaskInfo) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: TaskInfo, newItem: TaskInfo) = oldItem.id == newItem.id
        }
    }
}
