package com.ixvonix.lib

/** An action of the My Works tab; the kind selects which: 17 shows the number of finished pictures (tab and account card). */
class FragmentAction(private val fragment: MyWorksFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            17 -> {
                fragment.tvTabDoneCount?.text = value.toString()
                fragment.syncedFinishedPicturesValue?.text = value.toString()
            }
            else -> throw IllegalStateException("FragmentAction($kind)")
        }
    }
}
