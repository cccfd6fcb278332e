/*
 * Holds the banners the server lists. The list is nullable, so readers must handle null.
 */
package com.norsalix.art.banner

class BannerInfoList(val list: List<BannerInfo>?)
