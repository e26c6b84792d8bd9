package com.obnovel.mygateman.server;

/** Stand-in for the app's trial server, not rebuilt: it refuses every request. */
public final class TrialServer {
    public static boolean requestTrial(String id) {
        return false;
    }
}
