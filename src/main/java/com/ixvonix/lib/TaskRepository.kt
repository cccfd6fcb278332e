package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.PaintingApplication
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.ResourceStatus
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import com.norsalix.art.database.entity.ResourceState as ResourceRow

/**
 * Where pictures come from: the brief from the content server, kept as the resource_status row
 * (the stored row serves when the server cannot be reached), and the picture file, downloaded
 * once into files/paintings, with the painted sections from execute_state. Runs off the main
 * thread (Room refuses main-thread queries).
 */
object TaskRepository {
    private val briefs = ConcurrentHashMap<String, PaintingTaskBrief>()

    /** The brief of the picture, loaded in the background: LOADING, then SUCCESS or ERROR. */
    @JvmStatic
    fun getTaskLiveData(id: String): LiveData<ResourceState<PaintingTaskBrief>> {
        val liveData = MutableLiveData(ResourceState<PaintingTaskBrief>(LoadStatus.LOADING, null, null))
        Schedulers.io().scheduleDirect {
            liveData.postValue(
                try {
                    ResourceState(LoadStatus.SUCCESS, loadBrief(id), null)
                } catch (e: Exception) {
                    ResourceState(LoadStatus.ERROR, null, e.message)
                }
            )
        }
        return liveData
    }

    /** The brief loaded last for this picture, if any. */
    @JvmStatic
    fun findBrief(id: String): PaintingTaskBrief? = briefs[id]

    @JvmStatic
    fun clear(id: String) {
        briefs.remove(id)
    }

    @JvmStatic
    fun loadBrief(id: String): PaintingTaskBrief {
        val dao = AppDataBase.companion.getDatabase().getResourceStatusDao()
        val response = try {
            ServiceLocator.INSTANCE.getApi().getResource(id).execute()
        } catch (e: IOException) {
            val row = dao.getById(id) ?: throw e
            return PaintingTaskBrief(row.id, row.title, row.preview, row.url, row.music, row.taskType).also { briefs[id] = it }
        }
        val brief = response.body()?.data ?: throw IOException("no picture $id (HTTP ${response.code()})")
        // the collection mark is the user's own and stays when a new brief comes
        val old = dao.getById(id)
        dao.insert(
            ResourceRow(
                brief.id, brief.title ?: "", brief.preview ?: "", null, brief.url, ResourceStatus.Ready.name,
                null, old?.isCollect, old?.collectTime, 0, brief.taskType, null, 0, 0, brief.music
            )
        )
        briefs[id] = brief
        return brief
    }

    /** The picture with its painted sections; the file is downloaded on first use. */
    @JvmStatic
    fun loadTask(id: String): PaintingTask {
        val brief = loadBrief(id)
        val file = File(File(PaintingApplication.appContext!!.filesDir, "paintings"), "$id.json")
        if (!file.exists()) {
            val url = brief.url ?: throw IOException("picture $id has no file")
            val response = ServiceLocator.INSTANCE.getApi().download(url).execute()
            val body = response.body() ?: throw IOException("picture file of $id (HTTP ${response.code()})")
            file.parentFile?.mkdirs()
            val partial = File(file.path + ".part")
            body.byteStream().use { input -> partial.outputStream().use { input.copyTo(it) } }
            partial.renameTo(file)
        }
        val task = PaintingTask.parse(id, file.readText())
        AppDataBase.companion.getDatabase().getExecuteStateDao().getById(id)?.let { task.restoreExecutedRegions(it.regions) }
        task.title = brief.title
        task.resourceStatus = ResourceStatus.Ready
        return task
    }
}
