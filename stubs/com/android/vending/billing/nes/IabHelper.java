/*
 * Unlike the real helper, which binds to the Play billing service, this stub connects to Store at
 * once and answers synchronously.
 */
package com.android.vending.billing.nes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the in-app billing helper, not rebuilt: it talks to the Store stand-in, which
 * answers unpaid. Setup succeeds and the inventory holds only what the store has sold.
 */
public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void a(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void a(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void a(IabResult result, Purchase purchase);
    }

    private static final String[] WORDS = {"OK", "User canceled", "Unknown", "Billing unavailable",
            "Item unavailable", "Developer error", "Error", "Item already owned", "Item not owned"};

    public boolean e;
    public Context h;
    public Store i;
    public int k;
    public String l;
    public OnIabPurchaseFinishedListener n;
    private boolean debug, setupDone, disposed;
    private String asyncOperation;

    /**
     * The key is ignored, where the real helper keeps it to verify purchase signatures.
     */
    public IabHelper(Context context, String key) {
        h = context.getApplicationContext();
    }

    /** Switches debug logging. */
    public void a(boolean debug) {
        this.debug = debug;
    }

    /** Connects to the store and tells the listener. */
    public void a(OnIabSetupFinishedListener listener) {
        b();
        i = new Store(h);
        e = true;
        setupDone = true;
        listener.a(new IabResult(0, "Setup successful."));
    }

    /** Disposes of the helper. */
    public void a() {
        disposed = true;
        setupDone = false;
        i = null;
        n = null;
    }

    /** Handles the store's answer to a buy intent; true when it was this helper's request. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        if (requestCode != k) return false;
        b();
        a("handleActivityResult");
        c();
        int response = data == null ? 6 : a(data.getExtras());
        if (resultCode != -1 || response != 0) {
            n.a(new IabResult(resultCode == 0 ? 1 : response, "Purchase failed"), null);
            return true;
        }
        try {
            // No signature is read or checked, unlike the real helper, which rejects purchase data
            // that fails verification.
            String sku = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA")).getString("productId");
            n.a(new IabResult(0, "Success"), new Purchase(sku));
        } catch (JSONException | NullPointerException ex) {
            n.a(new IabResult(-1002, "Failed to parse purchase data"), null);
        }
        return true;
    }

    /** Throws when the helper was disposed of. */
    public void b() {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of.");
    }

    /** Throws unless setup has finished. */
    public void a(String operation) {
        if (!setupDone) throw new IllegalStateException("IAB helper is not set up: " + operation);
    }

    /** Starts an async operation; only one runs at a time. */
    public void b(String operation) {
        if (asyncOperation != null)
            throw new IllegalStateException(operation + " while " + asyncOperation + " is in progress.");
        asyncOperation = operation;
        if (debug) Log.d("IabHelper", "Starting async operation: " + operation);
    }

    /** Ends the async operation. */
    public void c() {
        asyncOperation = null;
    }

    public void queryInventory(QueryInventoryFinishedListener listener) {
        b();
        a("queryInventory");
        listener.a(new IabResult(0, "Inventory refresh done."), new Inventory(new HashSet<>(Store.owned)));
    }

    public static int a(Bundle bundle) {
        return bundle == null ? 6 : bundle.getInt("RESPONSE_CODE");
    }

    public static String a(int code) {
        // Negative helper codes such as -1002 give Unknown error here, where the real helper names
        // each one.
        return code >= 0 && code < WORDS.length ? code + ":" + WORDS[code] : code + ":Unknown error";
    }
}
