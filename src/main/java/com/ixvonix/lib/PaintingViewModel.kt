package com.ixvonix.lib

import android.app.Application
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import io.reactivex.schedulers.Schedulers
import java.io.File

/** The painting screen's picture: its load (taskLiveData) and its saving. */
class PaintingViewModel(application: Application, val taskId: String) : AndroidViewModel(application) {
    private val resource = PaintingTaskResource(taskId)
    private val mainHandler = Handler(Looper.getMainLooper())

    val taskLiveData = lazy {
        resource.load()
        resource.resultState
    }

    /** The picture's load under the finish screen's name: LOADING, then SUCCESS with the picture, or ERROR. */
    val taskResource: LiveData<ResourceState<PaintingTask>>
        get() = taskLiveData.value

    /** Drops the picture: stops its load and forgets its brief. */
    fun clearTask() {
        resource.dispose()
        TaskRepository.clear(taskId)
    }

    /**
     * Saves the painted sections as the task's execute_state row, and with saveImage the picture
     * as drawn so far; then, on the main thread, releases the facility when asked and tells the
     * callback.
     */
    fun saveTask(
        task: PaintingTask, facility: RenderState?, releaseFacility: Boolean, callback: TaskSaveListener?,
        saveImage: Boolean, from: String
    ) {
        val image = if (saveImage && facility != null && facility.isReady()) facility.bitmap?.copy(Bitmap.Config.ARGB_8888, false) else null
        val state = ExecuteState(task.id, task.executedRegions, task.executeStatus.name, System.currentTimeMillis(), task.sectionCount)
        facility?.isDirty = false
        val context = getApplication<Application>()
        Schedulers.io().scheduleDirect {
            AppDataBase.companion.getDatabase().getExecuteStateDao().insert(state)
            if (image != null) {
                val file = File(PaintingTask.getFinishedImagePath(context, task.id))
                file.parentFile?.mkdirs()
                file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            mainHandler.post {
                if (releaseFacility) facility?.release()
                callback?.onTaskSaved(task)
            }
        }
        if (task.executeStatus == ExecuteStatus.Done) {
            EventLogger.logEvent(bundleOf("cardName" to task.id, "from" to from), "PaintingTask_Finished")
        }
    }

    override fun onCleared() {
        resource.dispose()
    }
}
