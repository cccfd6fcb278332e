package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.free.drawing.coloring.book.paint.by.number.R

/** Tells that a list has nothing to show, with a button to try again. */
class ListNoDataView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        inflate(context, R.layout.view_list_no_data, this)
    }

    fun setButtonOnClickListener(listener: () -> Unit) {
        findViewById<View>(R.id.btn_retry)!!.setOnClickListener { listener() }
    }
}
