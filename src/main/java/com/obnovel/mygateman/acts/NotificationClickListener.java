/*
 * Starts the system prompt that asks the user to activate AdminReceiver as this app's device
 * admin; the user accepts or refuses there.
 */
package com.obnovel.mygateman.acts;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.obnovel.mygateman.recs.AdminReceiver;

/**
 * Asks to make the app device admin.
 */
final class NotificationClickListener implements DialogInterface.OnClickListener
{
    final NewMain activity;

    NotificationClickListener(NewMain activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // EXTRA_DEVICE_ADMIN names the receiver component that the prompt will activate.
        activity.startActivity(new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(activity, AdminReceiver.class)));
    }
}
