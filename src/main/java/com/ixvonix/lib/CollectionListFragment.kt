/*
 * Supplies the work list with only the collected pictures and keeps its root view as a
 * RecyclerView field.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.model.PaintingTaskBrief

/** The My Works collection: the pictures the user collected (resource_status is_collect), the last collected first. */
class CollectionListFragment : WorkListFragment() {
    @JvmField
    var recyclerView: RecyclerView? = null

    /**
     * Casts the inherited root view, so a root of any other type would throw here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        super.onCreateView(inflater, container, savedInstanceState).also { recyclerView = it as RecyclerView }

    /**
     * A picture with no collect time sorts as 0, so last; the stable sort keeps the DAO's order
     * among equal times.
     */
    override fun loadWorks(db: AppDataBase): List<PaintingTaskBrief> =
        db.getResourceStatusDao().getAll().filter { it.isCollect == 1 }.sortedByDescending { it.collectTime ?: 0L }
            .map { WorkListAdapter.brief(it.id, it) }
}
