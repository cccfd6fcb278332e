package com.ixvonix.lib

/** Hands a ready render session to the screen's canvas. */
class SessionCallback(private val activity: com.norsalix.art.activity.PaintingTaskActivity) {
    fun onSessionReady(session: RenderState) {
        if (activity.taskDrawingFacility === session) {
            activity.taskView.setRenderState(session)
        }
    }
}
