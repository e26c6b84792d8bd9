/*
 * Finishes the ForgotPassword activity however its dialog is dismissed, whether by a button, a
 * back press or a cancel.
 */
package com.obnovel.mygateman.acts;

import android.content.DialogInterface;

/**
 * Closes the screen when the unlocked dialog goes.
 */
final class ForgotPasswordDismissListener implements DialogInterface.OnDismissListener
{
    final ForgotPassword activity;

    ForgotPasswordDismissListener(ForgotPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        activity.finish();
    }
}
