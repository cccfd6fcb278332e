package com.ixvonix.lib

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.model.Achievement

/**
 * The levels of an achievement's detail page, one cell each: the badge with the level's image and
 * target; levels not reached are faded, and a reached level whose reward waits has a red point.
 */
class AchievementDetailAdapter(private val achievement: Achievement) : RecyclerView.Adapter<BadgeViewHolder>() {
    override fun getItemCount(): Int = achievement.maxLevel

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeViewHolder =
        BadgeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_achievement_level, parent, false))

    override fun onBindViewHolder(holder: BadgeViewHolder, position: Int) {
        val context = holder.itemView.context
        val level = position + 1
        holder.badgeIcon.setImageBitmap(BitmapFactory.decodeResource(context.resources, achievement.badgeResId))
        holder.badgeLevelIcon.setImageBitmap(achievement.getBadgeLevelBitmap(context, level))
        holder.targetCountView?.text = achievement.targetAmount[position].toString()
        holder.redPointView?.visibility =
            if (level > achievement.collectedLevel && level <= achievement.achieveLevel) View.VISIBLE else View.GONE
        holder.itemView.alpha = if (level <= achievement.achieveLevel) 1f else 0.4f
    }
}
