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
import com.ixvonix.lib.ej
import com.ixvonix.lib.g10
import com.ixvonix.lib.h10
import com.ixvonix.lib.k10
import com.norsalix.art.view.LoadingView
import kotlinx.coroutines.launch

/**
 * The albums page, opened over the screen by the events tab's "more": every album, its title over
 * its events' cards, from the content server; a tap on a card opens the event. The back arrow and
 * the back key close the page.
 */
class AlbumsListFragment : Fragment() {
    private val viewModel by viewModels<h10>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_albums_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val loading = view.findViewById<LoadingView>(R.id.loading)!!
        val adapter = k10(false)
        adapter.r = { event -> ej.b(loading, requireActivity(), event, "albums") }
        view.findViewById<RecyclerView>(R.id.rv_albums_list)!!.adapter = adapter
        view.findViewById<View>(R.id.iv_back)!!.setOnClickListener { close() }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { close() }
        viewModel.d.observe(viewLifecycleOwner) { info ->
            loading.visibility = View.GONE
            adapter.l(info?.albumsEventInfo?.albumsEventList)
        }
        viewModel.viewModelScope.launch(block = g10(viewModel, null))
    }

    private fun close() {
        parentFragmentManager.beginTransaction().remove(this).commit()
    }
}
