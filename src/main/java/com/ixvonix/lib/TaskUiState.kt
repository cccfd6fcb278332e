package com.ixvonix.lib

/** A screen state number. */
class TaskUiState(var state: Int)
