package com.norsalix.art.banner

/** The app a banner advertises. */
class BannerApp(val packageName: String)

/** A banner the server lists; type 11 advertises an app to download. */
class BannerInfo(val type: Int, val app: BannerApp)

class BannerInfoList(val list: List<BannerInfo>?)
