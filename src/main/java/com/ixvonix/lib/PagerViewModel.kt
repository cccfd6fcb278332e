package com.ixvonix.lib

import androidx.lifecycle.ViewModel

/** The state of a tab's pager; the My Works tab keeps its page in the pager itself and sets none. */
class PagerViewModel : ViewModel()
