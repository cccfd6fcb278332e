package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.model.PaintingTaskBrief
import io.reactivex.schedulers.Schedulers

/**
 * A My Works page that lists pictures from the database, two a row. The list loads off the main
 * thread each time the page resumes (back from painting) and when a sync changes the works; its
 * scrolling is told to the pager's listener.
 */
abstract class WorkListFragment : Fragment() {
    private val works = MutableLiveData<List<PaintingTaskBrief>>()
    private val adapter = WorkListAdapter()

    /** The page's pictures; runs off the main thread. */
    protected abstract fun loadWorks(db: AppDataBase): List<PaintingTaskBrief>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = this@WorkListFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    pagerAdapter()?.pagerListener?.invoke(dy)
                }
            })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        works.observe(viewLifecycleOwner) { adapter.setWorks(it) }
        EventLogger.worksChanged.observe(viewLifecycleOwner) { reload() }
    }

    override fun onResume() {
        super.onResume()
        reload()
    }

    private fun reload() {
        Schedulers.io().scheduleDirect { works.postValue(loadWorks(AppDataBase.companion.getDatabase())) }
    }

    protected fun pagerAdapter(): MyWorksPagerAdapter? = (parentFragment as? MyWorksFragment)?.pagerAdapter
}
