package com.android.vending.billing.nes;

import java.util.Set;

/** Stand-in for the billing helper's inventory: the items the store says are owned. */
public final class Inventory {
    private final Set<String> owned;

    Inventory(Set<String> owned) {
        this.owned = owned;
    }

    public boolean hasPurchase(String sku) {
        return owned.contains(sku);
    }
}
