package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData

/** The painting screen's state shared with its dialogs: the picture's load status. */
class PaintingSharedState {
    val stateLiveData = MutableLiveData<Any?>()
}
