/*
 * Unlike Play's getBuyIntent, this stub ignores all but the sku, refuses with 4 until sell(), then
 * marks the sku owned before any purchase completes.
 */
package com.android.vending.billing.nes;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app store's billing service, not rebuilt: it answers unpaid, refusing every
 * buy request with "item unavailable". Only a test's own call to sell() makes it grant one.
 */
public final class Store {
    static final Set<String> owned = new HashSet<>();
    private static boolean selling;
    private final Context context;

    Store(Context context) {
        this.context = context;
    }

    /** For tests only: the store grants buy requests from now on. */
    public static void sell() {
        selling = true;
    }

    public Bundle a(int apiVersion, String packageName, String sku, String type, String payload)
            throws RemoteException {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", selling ? 0 : 4);
        if (selling) {
            owned.add(sku);
            Intent intent = new Intent("com.android.vending.billing.PURCHASE");
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE));
        }
        return bundle;
    }
}
