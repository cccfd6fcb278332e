/*
 * Acts only for kind 23 on a SUCCESS state. It stores the brief's music on the activity, even when
 * empty. When there is music, it shows the play-music button once and starts the player if the
 * prefPlayPaintingMusic preference, true by default, allows. It always returns null.
 */
package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.PlayMusicButtonView

/** Gets the picture's brief (kind 23): its music is played while painting. */
class TaskLoadFunction(private val kind: Int, private val taskId: String, private val activity: PaintingTaskActivity) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // A null value returns at once; a value that is not a ResourceState throws on the cast.
        val state = value as ResourceState<*>? ?: return null
        if (kind != 23 || state.status != LoadStatus.SUCCESS) return null
        val brief = state.data as PaintingTaskBrief
        activity.musicUrl = brief.music
        if (!brief.music.isNullOrBlank() && activity.playMusicButton == null) {
            val button = activity.stubPlayMusic.inflate() as PlayMusicButtonView
            button.setOnClickListener { PaintingTaskListener(activity).onMusicButtonClicked() }
            activity.playMusicButton = button
            if (PrefsUtil.getBoolean(activity, "prefPlayPaintingMusic", true)) activity.initMusicPlayer()
        }
        return null
    }
}
