package com.ixvonix.lib

import android.view.View
import androidx.fragment.app.Fragment
import com.norsalix.art.activity.BaseActivity

/** A page of the launcher's tabs: it scrolls its list to the top when its tab is tapped again. */
abstract class BaseFragment : Fragment() {

    abstract fun scrollToTop()

    /** A view at the top of the page: it is moved below the status bar, as the screens' top views are. */
    fun registerTopView(view: View?) {
        if (view != null) (activity as? BaseActivity)?.setStateBarMargin(view)
    }
}
