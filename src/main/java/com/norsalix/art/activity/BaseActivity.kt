package com.norsalix.art.activity

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity

/** The app's screens: AppCompat activities that may draw under the status bar. */
open class BaseActivity : AppCompatActivity() {

    /** The view with this id in the screen's layout; the screens treat the views they look up as there. */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id) as T

    /** Moves the view down by the status bar's height. */
    fun setStateBarMargin(view: View) {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) resources.getDimensionPixelSize(id) else 0
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin += height
        view.layoutParams = params
    }
}
