/*
 * Carries one drawer request. run touches activity.drawerLayout, so it belongs on the thread that
 * owns that view.
 */
package com.obnovel.mygateman.acts;

import android.support.v4.view.GravityCompat;

/**
 * Opens (true) or closes (false) the drawer.
 */
final class NewMainDelayedRunnable implements Runnable
{
    final NewMain activity;
    final boolean open;

    NewMainDelayedRunnable(NewMain activity, boolean open)
    {
        this.activity = activity;
        this.open = open;
    }

    @Override
    public final void run()
    {
        // GravityCompat.START is the left edge in left-to-right layouts and the right edge in
        // right-to-left ones.
        if (open) activity.drawerLayout.openDrawer(GravityCompat.START);
        else activity.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
