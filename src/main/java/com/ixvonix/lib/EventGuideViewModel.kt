package com.ixvonix.lib

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.model.ExecuteStatus
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** The events guide: the events open once the user has finished PICTURES_TO_UNLOCK pictures. */
class EventGuideViewModel : ViewModel() {
    /** How many more pictures the user must finish before the events open; 0 when they are open. */
    fun getUnlockCount(activity: FragmentActivity): Int {
        // The database refuses the main thread: the count is read on an io thread and waited for.
        val finished = Single.fromCallable {
            AppDataBase.companion.getDatabase().getExecuteStateDao().getAll().count { it.status == ExecuteStatus.Done.name }
        }.subscribeOn(Schedulers.io()).blockingGet()
        return maxOf(0, PICTURES_TO_UNLOCK - finished)
    }

    companion object {
        /** The finished pictures that open the events. */
        const val PICTURES_TO_UNLOCK = 1
    }
}
