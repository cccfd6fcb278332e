package com.ixvonix.lib

/** The life of a render session. */
enum class PaintSessionState { IDLE, PREPARING, READY, RELEASED }
