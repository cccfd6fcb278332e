package com.norsalix.art.banner

/** A banner the server lists; type 11 advertises an app to download. */
class BannerInfo(val type: Int, val app: BannerApp)
