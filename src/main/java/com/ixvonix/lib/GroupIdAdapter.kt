/*
 * Shows the colour groups of the painting, with its list given through submitGroups. A full bind
 * draws the number, a text colour chosen by brightness, an oval fill and a ring for the selected
 * group. It also wires the tap to the listener and draws the bar. A bind with the
 * "progress_change" payload, which notifyGroupChanged can send, redraws only the bar.
 */
package com.ixvonix.lib

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.PaintingTask

/**
 * The colour-group list: one round item per group in its colour, with its number and a bar of its
 * progress; the selected group is ringed. A tap selects the group (listener).
 */
class GroupIdAdapter(private val activity: PaintingTaskActivity) : RecyclerView.Adapter<GroupIdAdapter.GroupViewHolder>() {
    /**
     * Group id that gets the ring; its bar uses sectionCount and executedCount below instead of
     * asking the task.
     */
    var selectedGroup = 0
    var sectionCount = 0
    var executedCount = 0
    var groupList: List<PaintingTask.SectionGroup> = emptyList()
    var listener: PaintingTaskListener? = null
    private var items: List<PaintingTask.SectionGroup> = emptyList()

    class GroupViewHolder(val root: FrameLayout, val number: TextView, val progress: ProgressBar) : RecyclerView.ViewHolder(root)

    fun submitGroups(groups: List<PaintingTask.SectionGroup>) {
        // A copy, so later changes to the caller's list do not shift positions until the next
        // submit.
        items = groups.toList()
        notifyDataSetChanged()
    }

    fun notifyGroupChanged(groupId: Int, payload: String) {
        // An unknown group id gives -1, and then nothing is notified.
        val position = items.indexOfFirst { it.groupId == groupId }
        if (position >= 0) notifyItemChanged(position, payload)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val density = parent.resources.displayMetrics.density
        // 56 dp in pixels; at density 2.0 that is 112 px, used for both width and height.
        val size = (56 * density).toInt()
        val root = FrameLayout(parent.context)
        root.layoutParams = RecyclerView.LayoutParams(size, size).apply { setMargins((4 * density).toInt(), (6 * density).toInt(), 0, 0) }
        val number = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            textSize = 16f
        }
        root.addView(number, FrameLayout.LayoutParams(size, size))
        val progress = ProgressBar(parent.context, null, android.R.attr.progressBarStyleHorizontal)
        root.addView(progress, FrameLayout.LayoutParams(size, (6 * density).toInt(), Gravity.BOTTOM))
        return GroupViewHolder(root, number, progress)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group = items[position]
        val density = holder.root.resources.displayMetrics.density
        holder.number.text = group.groupId.toString()
        // dark text on light colours, white text on dark ones
        val light = Color.red(group.color) * 299 + Color.green(group.color) * 587 + Color.blue(group.color) * 114 > 150000
        holder.number.setTextColor(if (light) Color.BLACK else Color.WHITE)
        holder.number.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(group.color)
            if (group.groupId == selectedGroup) setStroke((3 * density).toInt(), Color.DKGRAY)
        }
        bindProgress(holder, group)
        holder.root.setOnClickListener { listener?.onGroupSelected(group.groupId) }
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the progress payload skips the full bind; any other or empty payload list redraws
        // the whole item.
        if (payloads.contains("progress_change")) bindProgress(holder, items[position]) else onBindViewHolder(holder, position)
    }

    private fun bindProgress(holder: GroupViewHolder, group: PaintingTask.SectionGroup) {
        val task = activity.paintingTask
        // A null task gives 0 for the groups that are not selected.
        val total = if (group.groupId == selectedGroup) sectionCount else task?.getGroupSectionCount(group.groupId) ?: 0
        val done = if (group.groupId == selectedGroup) executedCount else task?.getGroupExecutedCount(group.groupId) ?: 0
        // A group with 0 sections gets max 1 and progress 0, so its bar shows empty.
        holder.progress.max = maxOf(total, 1)
        holder.progress.progress = done
    }
}
