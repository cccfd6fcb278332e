package com.ixvonix.lib

import androidx.viewpager2.widget.ViewPager2

/** Follows the My Works pages: the selected page's tab is highlighted and its scroll-to-top button shown or hidden. */
class PageChangeCallback(private val fragment: MyWorksFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        fragment.updateTabSelection(position)
        fragment.updateScrollToTopButton(true)
    }
}
