package com.ixvonix.lib

import android.view.View

/**
 * The My Works tab's callbacks; the kind selects which: 0 the ad-ticket card shows (true) or
 * hides, 1 a page's list scrolled (the scroll-to-top button follows), 2 the ad-ticket count.
 */
class MyWorksCallback(private val fragment: MyWorksFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> fragment.floatingAdCardView?.visibility = if (value == true) View.VISIBLE else View.GONE
            1 -> fragment.updateScrollToTopButton(false)
            2 -> fragment.tvFloatingAdTicketCount?.text = value.toString()
            else -> throw IllegalStateException("MyWorksCallback($kind)")
        }
    }
}
