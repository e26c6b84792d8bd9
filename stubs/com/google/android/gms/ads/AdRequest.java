package com.google.android.gms.ads;

/** Stand-in for the ad SDK's request: it asks for nothing. */
public final class AdRequest {
}
