package com.ixvonix.lib

import android.content.Intent
import android.util.Log
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.TaskFinishedActivity
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * The painting screen's save of a finished picture, which opens the finish screen; also observes
 * the picture's earlier state (loaded when the screen opens): a picture never started before may
 * be done in one go.
 */
class TaskSaveCallback(private val activity: PaintingTaskActivity, private val taskId: String) :
    TaskSaveListener, SingleObserver<Any> {
    private var subscription: Disposable? = null

    override fun onTaskSaved(task: PaintingTask) {
        val intent = Intent(activity, TaskFinishedActivity::class.java)
            .putExtra("extra_id", taskId)
            .putExtra("extra_type", activity.getTaskType(taskId))
            .putExtra("from", activity.from)
        PaintingTaskActivity.startActivitySafely(activity, intent)
        PaintingTaskActivity.finishDirectly(activity)
    }

    override fun onSubscribe(d: Disposable) {
        subscription = d
    }

    override fun onSuccess(t: Any) {
        activity.oneTimeDone = t == ExecuteStatus.None
    }

    override fun onError(e: Throwable) {
        Log.w("TaskSaveCallback", "state of $taskId", e)
    }
}
