package com.norsalix.art.banner

/** The app a banner advertises. */
class BannerApp(val packageName: String)
