package com.ixvonix.lib

import android.view.View

/**
 * The My Works tab's buttons; the kind selects which: 0 to 3 the page tabs (in progress, done,
 * collection, upload), 4 the achievements' "more" arrow, 5 scroll to top.
 */
class TabClickListener(private val fragment: MyWorksFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.pager.currentItem = TabPosition.inProgress()
            1 -> fragment.pager.currentItem = TabPosition.done()
            2 -> fragment.pager.currentItem = TabPosition.collection()
            3 -> fragment.pager.currentItem = TabPosition.upload()
            4 -> ActivityClickListener(fragment.requireActivity(), 2).onClick(view)
            5 -> {
                EventLogger.log("ScrollToTop_Button_click")
                fragment.scrollToTop()
            }
            else -> throw IllegalStateException("TabClickListener($kind)")
        }
    }
}
