/*
 * Keeps the NewMain activity it was built with and, on a press of whichever button it is attached
 * to (which is ignored), opens a view intent for the store page, then clears the rate-later
 * setting.
 */
package com.obnovel.mygateman.acts;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obnovel.mygateman.prefs.AppSettings;

/**
 * The rate dialog's OK: opens the app's store page and stops asking.
 */
final class NewMainClickListener implements DialogInterface.OnClickListener
{
    final NewMain activity;

    NewMainClickListener(NewMain activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The market: scheme plus the activity's package name points the store at this app's own
        // listing.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
        AppSettings.setRateLater(false);
    }
}
