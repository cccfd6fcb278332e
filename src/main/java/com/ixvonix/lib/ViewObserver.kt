package com.ixvonix.lib

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.free.drawing.coloring.book.paint.by.number.R
import com.norsalix.art.database.entity.AchievementInfo

/**
 * Observers of the My Works tab; the kind selects which. 0 (made with the activity): the signed-in
 * account; without one the account card shows "not logged in", with one the account's picture
 * loads. 4: the earned badges, listed in the badge row with their count (row title and account card).
 */
class ViewObserver private constructor(
    private val kind: Int, private val fragment: MyWorksFragment, private val activity: FragmentActivity?, private val view: View?
) : Observer<Any?> {
    constructor(activity: FragmentActivity, fragment: MyWorksFragment) : this(0, fragment, activity, null)
    constructor(kind: Int, fragment: MyWorksFragment, view: View) : this(kind, fragment, null, view)

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> if (value == null) fragment.showSyncing() else fragment.loadAccountImage()
            4 -> {
                val badges = (value as List<*>).filterIsInstance<AchievementInfo>()
                fragment.achievementBadgeAdapter.setBadges(badges)
                fragment.syncedBadgeCountValue?.text = badges.size.toString()
                view!!.findViewById<TextView>(ViewIds.tv_achievement_title)?.text =
                    view.context.getString(R.string.my_works_badges, badges.size)
            }
            else -> throw IllegalStateException("ViewObserver($kind)")
        }
    }
}
