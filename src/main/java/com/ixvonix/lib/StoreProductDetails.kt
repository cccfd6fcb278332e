package com.ixvonix.lib

/** A product's price as billing reports it, with the currency's code. */
class StoreProductDetails(val price: String, val priceCurrencyCode: String, val priceAmountMicros: Long?)
