package com.android.vending.billing.nes;

/** Stand-in for the billing helper's purchase: the item bought. */
public final class Purchase {
    public final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }
}
