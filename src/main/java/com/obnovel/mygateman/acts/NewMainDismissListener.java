/*
 * Finishes NewMain however the dialog is dismissed, so each of its buttons, and a cancel, also
 * closes the activity.
 */
package com.obnovel.mygateman.acts;

import android.content.DialogInterface;

/**
 * Closes the screen when the rate dialog goes.
 */
final class NewMainDismissListener implements DialogInterface.OnDismissListener
{
    final NewMain activity;

    NewMainDismissListener(NewMain activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        activity.finish();
    }
}
