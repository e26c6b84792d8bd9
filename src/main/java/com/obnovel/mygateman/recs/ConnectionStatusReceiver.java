/*
 * Judges online state by the active network alone: no active network gives null and so false, and
 * a network that exists but is still connecting also counts as offline.
 */
package com.obnovel.mygateman.recs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online.
 */
public final class ConnectionStatusReceiver
{
    /** True when there is an active, connected network. */
    public static boolean isConnected(Context context)
    {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
