/*
 * Holds one PaintingSharedState, which survives the screen's configuration changes along with the
 * ViewModel.
 */
package com.ixvonix.lib

import androidx.lifecycle.ViewModel

class PaintingShareViewModel : ViewModel() {
    val sharedState = PaintingSharedState()
}
