/*
 * Starts the system location settings through the static NewMain.instance, so that instance must
 * be set when the button is pressed.
 */
package com.obnovel.mygateman.acts;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the location settings.
 */
final class LocationSettingsListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        NewMain.instance.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
