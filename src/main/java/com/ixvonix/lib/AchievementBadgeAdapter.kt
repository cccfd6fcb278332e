/*
 * Shows one cell for each AchievementInfo in the list last given to setBadges, each labeled with
 * its collectLevel; a tap passes that cell's record to clickListener.
 */
package com.ixvonix.lib

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.free.drawing.coloring.book.paint.by.number.R
import com.norsalix.art.database.entity.AchievementInfo

/** The row of earned badges: each its badge and the level collected; a tap is told to the click listener. */
class AchievementBadgeAdapter(private val activity: FragmentActivity) : RecyclerView.Adapter<BadgeViewHolder>() {
    /**
     * Null leaves taps without effect; it is read at tap time, so it can be set after binding.
     */
    @JvmField
    var clickListener: ((AchievementInfo) -> Unit)? = null
    private var badges: List<AchievementInfo> = emptyList()

    fun setBadges(list: List<AchievementInfo>) {
        badges = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = badges.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeViewHolder =
        BadgeViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_achievement_badge, parent, false))

    override fun onBindViewHolder(holder: BadgeViewHolder, position: Int) {
        val badge = badges[position]
        // The label is set only when the holder has that view.
        holder.targetCountView?.text = badge.collectLevel.toString()
        holder.itemView.setOnClickListener { clickListener?.invoke(badge) }
    }
}
