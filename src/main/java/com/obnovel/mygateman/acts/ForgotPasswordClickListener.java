/*
 * Hands the click to ForgotPassword.openSecureSetup with the activity given at construction, and
 * ignores the dialog and which button was pressed.
 */
package com.obnovel.mygateman.acts;

import android.content.DialogInterface;

/**
 * The unlocked dialog's button: opens the setup screen for a new password.
 */
final class ForgotPasswordClickListener implements DialogInterface.OnClickListener
{
    final ForgotPassword activity;

    ForgotPasswordClickListener(ForgotPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        ForgotPassword.openSecureSetup(activity);
    }
}
