/*
 * Writes false to the ratelater preference. AppSettings.isRateLater reports true until this
 * happens, and returns false from then on.
 */
package com.obnovel.mygateman.acts;

import android.content.DialogInterface;

import com.obnovel.mygateman.prefs.AppSettings;

/**
 * The rate dialog's Never: stops asking.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener
{
    final NewMain activity;

    ConfirmClickListener(NewMain activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        AppSettings.setRateLater(false);
    }
}
