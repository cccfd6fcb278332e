package com.ixvonix.lib

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.free.drawing.coloring.book.paint.by.number.R
import com.norsalix.art.repository.model.MultiEventInfo.EventGroup

/** The albums strip of the events tab: a card with each album's title ("locked" while the events are locked). */
class AlbumsAdapter(private val isLocked: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var albums: List<EventGroup> = emptyList()

    /** Shows these albums; none for null. */
    fun setData(list: List<EventGroup>?) {
        albums = list.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = albums.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_event, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_event_title)!!.text = albums[position].title
        holder.itemView.findViewById<View>(R.id.tv_event_lock)!!.visibility = if (isLocked) View.VISIBLE else View.GONE
    }
}
