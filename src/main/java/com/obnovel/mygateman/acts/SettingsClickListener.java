/*
 * Starts the system's own new-password screen; DevicePolicyManager.isActivePasswordSufficient
 * later judges the password set there.
 */
package com.obnovel.mygateman.acts;

import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the device's screen for a new password.
 */
final class SettingsClickListener implements DialogInterface.OnClickListener
{
    final NewMain activity;

    SettingsClickListener(NewMain activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
    }
}
