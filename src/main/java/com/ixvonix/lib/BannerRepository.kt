package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.banner.BannerInfoList

/** The banners the app has loaded. */
object BannerRepository {
    private val banners = MutableLiveData<Resource<BannerInfoList>>()

    @JvmStatic
    fun getBannerLiveData(): LiveData<Resource<BannerInfoList>> = banners
}
