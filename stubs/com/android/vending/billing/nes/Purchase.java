package com.android.vending.billing.nes;

/** Stand-in for the billing helper's purchase: the item bought and its type. */
public final class Purchase {
    public final String itemType;
    public final String sku;

    Purchase(String itemType, String sku) {
        this.itemType = itemType;
        this.sku = sku;
    }
}
