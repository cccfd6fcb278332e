package com.ixvonix.lib

/** Work of the My Works tab run later; the kind selects which: 13, once its view is gone, the pager lets its pages go. */
class ScrollRunnable(private val fragment: MyWorksFragment, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            13 -> fragment.pager?.adapter = null
            else -> throw IllegalStateException("ScrollRunnable($kind)")
        }
    }
}
