package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.AchievementDetailActivity

/** The achievement detail page's clicks; kind 2, its back button, closes the page. */
class DetailClickListener(private val activity: AchievementDetailActivity, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        if (kind == 2) activity.finish()
    }
}
