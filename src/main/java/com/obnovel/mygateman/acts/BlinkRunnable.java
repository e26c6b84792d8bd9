/*
 * Sends an open request and then a close request through NewMain.postDelayedTask, and only after
 * both sets the drawnotified flag.
 */
package com.obnovel.mygateman.acts;

import android.os.SystemClock;

import com.obnovel.mygateman.prefs.AppSettings;

/**
 * Opens the drawer and shuts it again a moment later, once, then marks that done.
 */
final class BlinkRunnable implements Runnable
{
    final NewMain activity;

    BlinkRunnable(NewMain activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        NewMain.postDelayedTask(activity, true);
        // Blocks whichever thread runs this for 1500 ms, which is the gap between the open and the
        // close.
        SystemClock.sleep(1500);
        NewMain.postDelayedTask(activity, false);
        AppSettings.setDrawNotified(true);
    }
}
