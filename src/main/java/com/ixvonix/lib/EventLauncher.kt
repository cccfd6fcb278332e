package com.ixvonix.lib

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.view.LoadingView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Opens the events of the events tab. */
object EventLauncher {
    /**
     * Opens the event's next picture in the painting screen: its first picture not finished yet,
     * or its first when all are; from tells the painting screen where it was opened from. The
     * loading view shows while the pictures' states are read. An event without pictures opens nothing.
     */
    @JvmStatic
    fun openEvent(loadingView: LoadingView, activity: FragmentActivity, event: EventItem, from: String) {
        val ids = event.resList.orEmpty().map { it.id }
        if (ids.isEmpty()) return
        loadingView.visibility = View.VISIBLE
        Single.fromCallable {
            val states = AppDataBase.companion.getDatabase().getExecuteStateDao()
            ids.firstOrNull { states.getById(it)?.status != ExecuteStatus.Done.name } ?: ids.first()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { id ->
            loadingView.visibility = View.GONE
            if (!activity.isFinishing) {
                activity.startActivity(PaintingTaskActivity.createIntent(activity, id, from))
            }
        }
    }
}
