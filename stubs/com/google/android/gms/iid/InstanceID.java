package com.google.android.gms.iid;

import java.util.UUID;

/** Stand-in for the push registration service, not rebuilt: the token is made on the device. */
public final class InstanceID {
    public static String getToken() {
        // Made locally at random, where the real getToken asks Google's servers.
        return UUID.randomUUID().toString();
    }
}
