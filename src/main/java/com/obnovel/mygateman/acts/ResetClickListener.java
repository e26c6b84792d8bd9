/*
 * Writes false to captureafterfirst, the preference the Settings check box reads, so that box
 * shows unchecked on its next resume.
 */
package com.obnovel.mygateman.acts;

import android.content.DialogInterface;

import com.obnovel.mygateman.prefs.AppSettings;

/**
 * "I don't need a password": turns capture-after-first off.
 */
final class ResetClickListener implements DialogInterface.OnClickListener
{
    final NewMain activity;

    ResetClickListener(NewMain activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        AppSettings.setCaptureAfterFirst(false);
    }
}
