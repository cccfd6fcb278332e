package com.ixvonix.lib

/** A product's price as billing reports it, with the currency's symbol. */
class SkuPrice(val formattedPrice: String, val currencySymbol: String, val priceMicros: Long?)
