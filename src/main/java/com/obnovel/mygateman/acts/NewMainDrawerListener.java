/*
 * Acts only once the drawer has finished opening. It closes the soft keyboard and then asks
 * NewMain to refresh its counters.
 */
package com.obnovel.mygateman.acts;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * On an opened drawer: hides the keyboard and refreshes the counts.
 */
final class NewMainDrawerListener extends DrawerLayout.SimpleDrawerListener
{
    final NewMain activity;

    NewMainDrawerListener(NewMain activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDrawerOpened(View drawerView)
    {
        // Flag 0 hides the keyboard however it was shown.
        activity.inputMethodManager.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
        activity.updateNavCounts();
    }
}
