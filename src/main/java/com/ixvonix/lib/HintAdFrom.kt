package com.ixvonix.lib

/** Where a hint ad is asked for. */
enum class HintAdFrom { HINT, DOUBLE_HINT, ADS_BREAK, CARD_EVENT_PROPS }
