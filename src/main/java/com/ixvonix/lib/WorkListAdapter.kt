/*
 * Binds a list of PaintingTaskBrief to grid items inflated from item_my_work. setWorks swaps in a
 * new list and redraws. Each bind sets the title and preview and starts PaintingTaskActivity with
 * the picture's id and "my_works" as its source. brief builds an item from an id and its optional
 * resource_status row.
 */
package com.ixvonix.lib

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.free.drawing.coloring.book.paint.by.number.R
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.database.entity.ResourceState as ResourceRow

/** The pictures of a My Works list, each its preview and title; a tap opens the picture to paint. */
class WorkListAdapter : RecyclerView.Adapter<WorkListAdapter.Holder>() {
    private var works: List<PaintingTaskBrief> = emptyList()

    /**
     * The list is replaced whole and every item is rebound, with no diffing, so passing the same
     * works still redraws them all.
     */
    fun setWorks(list: List<PaintingTaskBrief>) {
        works = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = works.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_work, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val work = works[position]
        // A picture with no title, as brief gives when there is no row, shows its id instead.
        holder.title.text = work.title ?: work.id
        Glide.with(holder.preview).load(work.preview).into(holder.preview)
        // The listener is set again on each bind, so a recycled holder opens the work it now
        // shows.
        holder.itemView.setOnClickListener {
            it.context.startActivity(PaintingTaskActivity.createIntent(it.context, work.id, "my_works"))
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes a layout lacking these ids fail when the holder is made, not later when it
         * is bound.
         */
        val preview: ImageView = view.findViewById<ImageView>(R.id.iv_work_preview)!!
        val title: TextView = view.findViewById<TextView>(R.id.tv_work_title)!!
    }

    /**
     * With a null row, every field but the id is null and taskType is 0.
     */
    companion object {
        /** The picture with this id as its resource_status row keeps it (the id alone without a row). */
        @JvmStatic
        fun brief(id: String, row: ResourceRow?): PaintingTaskBrief =
            PaintingTaskBrief(id, row?.title, row?.preview, row?.url, row?.music, row?.taskType ?: 0)
    }
}
