package com.google.android.gms.ads;

/** Stand-in for the ad SDK's listener: told when the banner has loaded. */
public abstract class AdListener {
    /**
     * Abstract here, where the SDK's AdListener gives every callback an empty body.
     */
    public abstract void onAdLoaded();
}
