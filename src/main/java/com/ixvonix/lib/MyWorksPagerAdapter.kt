package com.ixvonix.lib

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.norsalix.art.model.ExecuteStatus

/** The My Works tab's pages, in the order of tabs: the pictures in progress and done, the collection, the uploads. */
class MyWorksPagerAdapter(private val fragment: Fragment) : FragmentStateAdapter(fragment) {
    /** Told when a page's list scrolls. */
    @JvmField
    var pagerListener: ((Any?) -> Unit)? = null

    /** Told the number of finished pictures each time a picture list loads. */
    @JvmField
    var pagerSelectListener: ((Any?) -> Unit)? = null

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment = when (tabs[position]) {
        TabPosition.IN_PROGRESS -> TaskListFragment.newInstance(ExecuteStatus.Processing)
        TabPosition.DONE -> TaskListFragment.newInstance(ExecuteStatus.Done)
        TabPosition.COLLECTION -> CollectionListFragment()
        TabPosition.UPLOAD -> UploadFragment()
    }

    /** The page's fragment once the pager has made it, else null. */
    fun getFragment(position: Int): Fragment? = fragment.childFragmentManager.findFragmentByTag("f" + getItemId(position))

    companion object {
        @JvmField
        val tabs: List<TabPosition> = listOf(TabPosition.IN_PROGRESS, TabPosition.DONE, TabPosition.COLLECTION, TabPosition.UPLOAD)
    }
}
