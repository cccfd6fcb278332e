/*
 * Serves as a zero-argument factory whose invoke returns a value chosen by the id fixed at
 * construction, from lists and date formatters to animator sets, state objects, a config lookup
 * and a coroutine scope. Many branches construct a new object on every call, so a caller sharing
 * one value must keep the first result.
 */
package com.ixvonix.lib

import android.animation.AnimatorSet
import android.os.Build

import com.norsalix.art.activity.DeveloperActivity
import com.norsalix.art.model.EventType
import com.norsalix.art.model.PaintingTaskPreloadItem

import java.text.SimpleDateFormat
import java.util.Locale

/** Creates the value selected by [id]; one instance per lazily initialized value. */
class SupplierSwitch(val id: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (id == 0) {
            return IndexedFactory.create(2)
        }
        if (id == 1) {
            return IndexedFactory.create(3)
        }
        if (id == 2) {
            return EntryCatalog.primaryEntry().value
        }
        if (id == 3) {
            return EntryCatalog.secondaryEntry().value
        }
        if (id == 4) {
            return false
        }
        if (id == 5) {
            return SlotState(21)
        }
        if (id == 6) {
            return HolderStore()
        }
        if (id == 7) {
            return HolderCache()
        }
        if (id == 8) {
            // Ids 8, 9 and 10 each build their own new AnimatorSet, so holders of different ids
            // never share one.
            return AnimatorSet()
        }
        if (id == 9) {
            return AnimatorSet()
        }
        if (id == 10) {
            return AnimatorSet()
        }
        if (id == 11) {
            val config = RemoteConfigManager.getInstance()
            // Falls back to the defaults map entry for the same key; a null or non-String default
            // there makes the cast throw.
            return config.getString("daily_module_key", config.defaults.get("daily_module_key") as String)
        }
        if (id == 12) {
            return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        }
        if (id == 13) {
            return arrayListOf(
                0,
                1, 2, 3, 4, 5, 6, 7, 8, 9, 10
            )
        }
        if (id == 14) {
            return PaintingTaskPreloadItem()
        }
        if (id == 15) {
            return arrayListOf(
                EventEntry("Halloween", "fn2zzPP-QC")
            )
        }
        if (id == 16) {
            return DeveloperActivity.developerConfig
        }
        if (id == 17) {
            return ScopeFactory.create(ContextSupport.plus(JobFactory.create(), DispatcherHolder.dispatcher))
        }
        if (id == 18) {
            return ArrayList<Any>()
        }
        if (id == 19) {
            return SimpleDateFormat("MM/dd", Locale.getDefault())
        }
        if (id == 20) {
            // Locale.ENGLISH keeps English month abbreviations whatever the device locale, and the
            // quoted dot is literal, so March 5 formats as Mar.05.
            return SimpleDateFormat("MMM'.'dd", Locale.ENGLISH)
        }
        if (id == 21) {
            // Read-only list of 24 strings with many empty positions; the string at index 4 also
            // appears in the id 15 entry.
            return listOf(
                "",
                "", "", "", "fn2zzPP-QC", "", "G6GnxrxNHr", "", "", "", "",
                "kcQE05YlyR", "", "KBapTomBqb", "AfW5zXofwZ", "7x-XIizqi-",
                "bF9-QVIVk4", "4HIVrFag6b", "IZS4thCzoV", "BGVYH-Qhpv", "ZFvkxVAuVS",
                "jXT7cKjbTO", "w2kKUi8XeS", "xWYnnS6-b4"
            )
        }
        if (id == 22) {
            // On API level 30 and above this yields five elements; on older versions an empty
            // array, so iteration does nothing.
            return if (Build.VERSION.SDK_INT >= 30) arrayOf(
                3,
                6,
                0,
                7, 9
            ) else emptyArray<Int>()
        }
        if (id == 23) {
            return CounterState(19)
        }
        if (id == 24) {
            return EntryCatalog.tertiaryEntry().value
        }
        if (id == 25) {
            return EntryCatalog.quaternaryEntry().value
        }
        if (id == 26) {
            return SelectionState(0)
        }
        if (id == 27) {
            return EventTypeFilter(EventType.CARD.type)
        }
        // Any id not matched above, including negatives, yields an EmptyResult instead of
        // throwing.
        return if (id == 28) {
            EventTypeFilter(EventType.PUZZLE.type)
        } else EmptyResult()
    }
}
