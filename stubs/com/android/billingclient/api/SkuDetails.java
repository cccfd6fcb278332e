package com.android.billingclient.api;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Play Billing's product details: the price is the one the product id names at its
 * start ("8.99usd_year_discount", "6.99_remove_ads": US dollars).
 */
public final class SkuDetails {
    private static final Pattern PRICE = Pattern.compile("^(\\d+(?:\\.\\d+)?)(?:usd)?_");

    private final String sku;
    private final String type;
    private final BigDecimal amount;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
        this.amount = priceNamedBy(sku);
    }

    /** The price the id names, or null when it names none. */
    static BigDecimal priceNamedBy(String sku) {
        Matcher m = PRICE.matcher(sku);
        return m.find() ? new BigDecimal(m.group(1)) : null;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return NumberFormat.getCurrencyInstance(Locale.US).format(amount);
    }

    public long getPriceAmountMicros() {
        return amount.movePointRight(6).longValue();
    }

    public String getPriceCurrencyCode() {
        return "USD";
    }
}
