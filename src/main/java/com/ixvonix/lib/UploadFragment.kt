package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.free.drawing.coloring.book.paint.by.number.R

/**
 * The My Works uploads page: pictures the user makes from their own photos. The app has no
 * upload service to list them from, so the page shows that it holds none.
 */
class UploadFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_works_upload, container, false)
}
