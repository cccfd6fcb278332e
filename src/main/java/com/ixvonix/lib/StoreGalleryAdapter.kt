/*
 * Binds paged TaskInfo rows to single TextView cells that show each picture's id, and tells its
 * listener to start auto-scrolling whenever a new non-empty paged list arrives.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.free.drawing.coloring.book.paint.by.number.R
import com.norsalix.art.database.entity.TaskInfo

/** The gallery's cells, one a picture; once a non-empty list is shown it asks for the auto-scroll. */
class StoreGalleryAdapter(private val context: Context) : PagedListAdapter<TaskInfo, StoreGalleryAdapter.Holder>(DIFF) {

    interface AutoScrollListener {
        fun startAutoScroll()
    }

    var autoScrollListener: AutoScrollListener? = null

    class Holder(val label: TextView) : RecyclerView.ViewHolder(label)

    /**
     * The layout's root must be a TextView, since the holder casts it and uses it as the whole
     * cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_store_gallery, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        /**
         * A position that is not yet loaded gives a null item, which leaves the label empty.
         */
        holder.label.text = getItem(position)?.id
    }

    override fun onCurrentListChanged(previousList: PagedList<TaskInfo>?, currentList: PagedList<TaskInfo>?) {
        // This runs on every list swap, so each non-empty list asks again to start the
        // auto-scroll.
        if (!currentList.isNullOrEmpty()) autoScrollListener?.startAutoScroll()
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<TaskInfo>() {
            override fun areItemsTheSame(oldItem: TaskInfo, newItem: TaskInfo) = oldItem.id == newItem.id
            // Contents are compared by id alone, so a row whose other fields change keeps its old
            // binding.
            override fun areContentsTheSame(oldItem: TaskInfo, newItem: TaskInfo) = oldItem.id == newItem.id
        }
    }
}
