package com.ixvonix.lib

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.free.drawing.coloring.book.paint.by.number.R
import com.norsalix.art.model.EventItem

/**
 * The latest events' pager: endless, page p shows event p modulo their count, so that it can turn
 * forward without end; each page is the event's card ("locked" while the events are locked), and a
 * tap goes to onClick.
 */
class LatestEventAdapter(private val isLocked: Boolean, private val onClick: (EventItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** The events shown. */
    val events: MutableList<EventItem> = ArrayList()

    override fun getItemCount(): Int = if (events.isEmpty()) 0 else Int.MAX_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_latest_event, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val event = events[position % events.size]
        holder.itemView.findViewById<TextView>(R.id.tv_event_title)!!.text = event.title
        holder.itemView.findViewById<View>(R.id.tv_event_lock)!!.visibility = if (isLocked) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { onClick(event) }
    }
}
