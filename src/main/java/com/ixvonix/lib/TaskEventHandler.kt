package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity

/** Told by the render session of each painted section: next group, list, progress and canvas follow. */
class TaskEventHandler(private val activity: PaintingTaskActivity) {
    fun onSectionExecuted(section: SectionKey, isHint: Boolean) {
        val task = activity.paintingTask ?: return
        val group = section.groupId
        if (task.getGroupExecutedCount(group) == task.getGroupSectionCount(group)) {
            task.groupList.firstOrNull { task.getGroupExecutedCount(it.groupId) < task.getGroupSectionCount(it.groupId) }
                ?.let { task.activatedGroup = it.groupId }
        }
        activity.taskView.invalidate()
        activity.updateGroupProgress()
        activity.updateProgress()
        // the last section: setupProgress sees 100% and finishes the picture
        if (task.executedSectionCount == task.sectionCount) activity.setupProgress()
    }
}
