/*
 * Draws a RecyclerView from four properties whose setters each trigger a redraw: a new list or
 * limit redraws everything, while a new hint or diamond count redraws only the header at position
 * 0. The header shifts positions by one, so achievement i sits at position i + 1. Click lambdas
 * are set at each bind and call rewardHandler only when tapped.
 */
package com.ixvonix.lib

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.activity.AchievementActivity
import com.norsalix.art.model.Achievement

/**
 * The achievements list: a header with the user's hints and diamonds, then a row for each
 * achievement (at most displayLimit): its badge at its level, name, level and progress, and a
 * claim button while a reached level's reward waits. A row opens its achievement and the button
 * claims, both through rewardHandler.
 */
@SuppressLint("NotifyDataSetChanged")
class AchievementAdapter(private val activity: AchievementActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be assigned before any row or claim button is tapped; reading an unset lateinit throws.
     */
    lateinit var rewardHandler: AchievementRewardHandler

    /**
     * Caps the rows shown, not the list: 10 achievements with a limit of 3 give 4 items, the
     * header and the first 3.
     */
    var displayLimit = Int.MAX_VALUE
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var achievements: List<Achievement> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var hintCount = 0
        set(value) {
            field = value
            notifyItemChanged(0)
        }

    var diamondCount = 0
        set(value) {
            field = value
            notifyItemChanged(0)
        }

    /**
     * The header is always counted, so an empty list still gives one item.
     */
    override fun getItemCount(): Int = 1 + minOf(achievements.size, displayLimit)

    override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) HeaderHolder(inflater.inflate(R.layout.item_achievement_header, parent, false))
        else RowHolder(inflater.inflate(R.layout.item_achievement, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderHolder) {
            holder.hints.text = activity.getString(R.string.achievement_header_hints, hintCount)
            holder.diamonds.text = activity.getString(R.string.achievement_header_diamonds, diamondCount)
            return
        }
        val row = holder as RowHolder
        // Position 1 reads achievements[0]; getItemCount keeps the index inside the list.
        val achievement = achievements[position - 1]
        row.badge.setImageBitmap(achievement.getBadgeBitmap(activity, achievement.achieveLevel))
        row.name.text = achievement.getTitle(activity)
        row.level.text = activity.getString(R.string.achievement_level, achievement.achieveLevel, achievement.maxLevel)
        row.progress.progress = achievement.currentProgressValue
        row.progressText.text = achievement.currentProgressString
        // The claim button takes no space while no reward waits.
        row.claim.visibility = if (achievement.isCurrentLevelAchieved) View.VISIBLE else View.GONE
        row.itemView.setOnClickListener { rewardHandler.openAchievement(achievement) }
        row.claim.setOnClickListener {
            rewardHandler.claimReward(achievement)
            // Rebinds this row so its level, progress and claim button show the achievement as
            // claimReward left it.
            notifyItemChanged(row.bindingAdapterPosition)
        }
    }

    /**
     * Both holders look up their views once at creation, not at every bind.
     */
    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val hints: TextView = view.findViewById(R.id.tv_header_hint_count)
        val diamonds: TextView = view.findViewById(R.id.tv_header_diamond_count)
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val badge: ImageView = view.findViewById(R.id.iv_badge)
        val name: TextView = view.findViewById(R.id.tv_achievement_name)
        val level: TextView = view.findViewById(R.id.tv_level)
        val progress: ProgressBar = view.findViewById(R.id.pb_achievement_progress)
        val progressText: TextView = view.findViewById(R.id.tv_complete_progress)
        val claim: TextView = view.findViewById(R.id.tv_claim)
    }
}
