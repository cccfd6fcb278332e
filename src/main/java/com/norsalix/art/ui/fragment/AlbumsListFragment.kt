package com.norsalix.art.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.free.drawing.coloring.book.paint.by.number.R
import com.ixvonix.lib.EventLauncher
import com.ixvonix.lib.EventListLoader
import com.ixvonix.lib.MultiLayerEventViewModel
import com.ixvonix.lib.ThemeEventAdapter
import com.norsalix.art.view.LoadingView
import kotlinx.coroutines.launch

/**
 * The albums page, opened over the screen by the events tab's "more": every album, its title over
 * its events' cards, from the content server; a tap on a card opens the event. The back arrow and
 * the back key close the page.
 */
class AlbumsListFragment : Fragment() {
    private val viewModel by viewModels<MultiLayerEventViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_albums_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val loading = view.findViewById<LoadingView>(R.id.loading)!!
        val adapter = ThemeEventAdapter(false)
        adapter.onEventClick = { event -> EventLauncher.openEvent(loading, requireActivity(), event, "albums") }
        view.findViewById<RecyclerView>(R.id.rv_albums_list)!!.adapter = adapter
        view.findViewById<View>(R.id.iv_back)!!.setOnClickListener { close() }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { close() }
        viewModel.eventListData.observe(viewLifecycleOwner) { info ->
            loading.visibility = View.GONE
            adapter.setData(info?.albumsEventInfo?.albumsEventList)
        }
        viewModel.viewModelScope.launch(block = EventListLoader(viewModel, null))
    }

    private fun close() {
        parentFragmentManager.beginTransaction().remove(this).commit()
    }
}
