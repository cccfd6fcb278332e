/*
 * Lists the stored pictures whose execute_state status equals the status name in the fragment's
 * arguments, latest updatedTime first, each joined by id with its resource_status row. Every
 * loadWorks also counts all Done rows, whatever status this tab shows, and posts that count to
 * doneCount; the view observes it and passes it to the pager's listener. Create the fragment
 * through newInstance so that its arguments hold a status.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The My Works pictures of one painting status (its execute_state rows): Processing, painted in
 * part, or Done, painted to 100%; the last painted first. Each load tells the pager's listener how
 * many pictures are done.
 */
class TaskListFragment : WorkListFragment() {
    @JvmField
    var mRvPaintingTaskList: RecyclerView? = null
    private val doneCount = MutableLiveData<Int>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        super.onCreateView(inflater, container, savedInstanceState).also { mRvPaintingTaskList = it as RecyclerView }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view's lifecycle, so no count reaches a destroyed view; with no adapter or
        // no listener the count is dropped.
        doneCount.observe(viewLifecycleOwner) { pagerAdapter()?.pagerSelectListener?.invoke(it) }
    }

    override fun loadWorks(db: AppDataBase): List<PaintingTaskBrief> {
        val status = requireArguments().getString(KEY_STATUS)
        val rows = db.getResourceStatusDao().getAll().associateBy { it.id }
        val states = db.getExecuteStateDao().getAll()
        // Example: rows Done, Processing, Done post 2 on every tab.
        doneCount.postValue(states.count { it.status == ExecuteStatus.Done.name })
        return states.filter { it.status == status }.sortedByDescending { it.updatedTime }.map { WorkListAdapter.brief(it.id, rows[it.id]) }
    }

    companion object {
        private const val KEY_STATUS = "key_status"

        @JvmStatic
        fun newInstance(status: ExecuteStatus) = TaskListFragment().apply { arguments = bundleOf(KEY_STATUS to status.name) }
    }
}
