package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.free.drawing.coloring.book.paint.by.number.R
import com.ixvonix.lib.BaseFragment
import com.ixvonix.lib.MyWorksFragment
import com.ixvonix.lib.StartupIdleHandler
import com.ixvonix.lib.TaskListPage
import com.norsalix.art.ui.fragment.MultiLayerEventFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The main screen (launcher). It hosts the app's tabs, a page each with its button in the bottom
 * bar (tabButtons, createPage), opens the page named by key_move_to_page (a TaskListPage ordinal)
 * with key_from and key_move_to_subpage_key handed on to it (My Works: key_move_to_subpage_int,
 * the ordinal of its sub-page), and runs the deferred startup work (StartupIdleHandler) once the
 * main thread is idle. Tapping the shown page's button again scrolls its list to the top.
 */
class PaintingTaskListActivity : BaseActivity() {

    /** The page shown; its sub-page arguments are key_from and key_move_to_subpage_key. */
    var currentPage = TaskListPage.MY_WORK
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_painting_task_list)
        selectPage(intent)
        tabButtons.forEach { (page, id) ->
            findViewById<View>(id).setOnClickListener {
                if (page == currentPage) {
                    (supportFragmentManager.findFragmentByTag(page.name) as? BaseFragment)?.scrollToTop()
                } else {
                    currentPage = page
                    showPage(false)
                }
            }
        }
        showPage(false)
        Looper.myQueue().addIdleHandler(StartupIdleHandler(this, 0))
        Looper.myQueue().addIdleHandler(StartupIdleHandler(this, 1))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectPage(intent)
        showPage(intent.hasExtra("key_move_to_subpage_int"))
    }

    private fun selectPage(intent: Intent) {
        val page = intent.getIntExtra("key_move_to_page", -1)
        if (page in TaskListPage.values().indices) {
            currentPage = TaskListPage.values()[page]
        }
    }

    /** The tabs' pages with their buttons in the bottom bar; a page without one shows nothing yet. */
    private val tabButtons = mapOf(TaskListPage.HALLOWEEN to R.id.tab_events, TaskListPage.MY_WORK to R.id.tab_my_works)

    private fun createPage(page: TaskListPage): Fragment? = when (page) {
        TaskListPage.MY_WORK -> MyWorksFragment().apply {
            arguments = bundleOf("key_move_to_subpage_int" to intent.getIntExtra("key_move_to_subpage_int", 0))
        }
        TaskListPage.HALLOWEEN -> MultiLayerEventFragment().apply {
            arguments = bundleOf(
                "key_from" to intent.getStringExtra("key_from"),
                "key_move_to_subpage_key" to intent.getStringExtra("key_move_to_subpage_key")
            )
        }
    }

    /** Shows the current page (made again when fresh) and hides the other tabs' pages. */
    private fun showPage(fresh: Boolean) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        var shown = manager.findFragmentByTag(currentPage.name)
        if (shown != null && fresh) {
            transaction.remove(shown)
            shown = null
        }
        for (page in tabButtons.keys) {
            val fragment = manager.findFragmentByTag(page.name)
            if (page != currentPage && fragment != null) transaction.hide(fragment)
        }
        if (shown != null) {
            transaction.show(shown)
        } else {
            createPage(currentPage)?.let { transaction.add(R.id.fl_container, it, currentPage.name) }
        }
        transaction.commitNow()
        tabButtons.forEach { (page, id) -> findViewById<View>(id).isSelected = page == currentPage }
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
