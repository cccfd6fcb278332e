package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.free.drawing.coloring.book.paint.by.number.R
import com.ixvonix.lib.StartupIdleHandler
import com.ixvonix.lib.TaskListPage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The main screen (launcher). It hosts the app's tabs, opens the page named by key_move_to_page
 * (a TaskListPage ordinal) with key_from and key_move_to_subpage_key handed on to it, and runs the
 * deferred startup work (StartupIdleHandler) once the main thread is idle.
 */
class PaintingTaskListActivity : AppCompatActivity() {

    /** The page shown; its sub-page arguments are key_from and key_move_to_subpage_key. */
    var currentPage = TaskListPage.MY_WORK
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_painting_task_list)
        selectPage(intent)
        Looper.myQueue().addIdleHandler(StartupIdleHandler(this, 0))
        Looper.myQueue().addIdleHandler(StartupIdleHandler(this, 1))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectPage(intent)
    }

    private fun selectPage(intent: Intent) {
        val page = intent.getIntExtra("key_move_to_page", -1)
        if (page in TaskListPage.values().indices) {
            currentPage = TaskListPage.values()[page]
        }
    }

    companion object {
        const val COMPANION_MARKER = 0

        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, PaintingTaskListActivity::class.java)

        /** Opens the events page on the given sub-page (an event id), reporting where it came from. */
        @JvmStatic
        fun createIntent(context: Context, from: String, subPageKey: String?): Intent =
            newIntent(context)
                .putExtra("key_move_to_page", TaskListPage.HALLOWEEN.ordinal)
                .putExtra("key_from", from)
                .putExtra("key_move_to_subpage_key", subPageKey)

        /**
         * The day the notification status is reported for, as yyyyMMdd, in UTC when utc is true
         * and else in the device's time zone; the status is reported again when the day changes.
         */
        @JvmStatic
        fun currentReportValue(utc: Boolean): String {
            val format = SimpleDateFormat("yyyyMMdd", Locale.US)
            if (utc) {
                format.timeZone = TimeZone.getTimeZone("UTC")
            }
            return format.format(Date())
        }
    }
}
