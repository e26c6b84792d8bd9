package com.google.android.gms.ads;

/** Stand-in for the ad SDK's request builder (shrunk name): a() builds a request. */
public final class e_2 {
    public AdRequest a() {
        return new AdRequest();
    }
}
