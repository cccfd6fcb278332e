package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

/** Stand-in for Play Billing's purchase: the product bought. */
public final class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }
}
