/*
 * Device-admin callbacks that log each failed unlock and each password change as an event with no
 * photo. Both go through record, which first initialises AppSettings from the given context, since
 * the receiver can be called with no activity running to have done so.
 */
package com.obnovel.mygateman.recs;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.obnovel.mygateman.R;
import com.obnovel.mygateman.prefs.AppSettings;
import com.obnovel.mygateman.prefs.GateWatchDatabase;

/**
 * The device admin: records failed unlocks and password changes.
 */
public final class AdminReceiver extends DeviceAdminReceiver
{
    @Override
    public void onPasswordFailed(Context context, Intent intent)
    {
        record(context, R.string.gwa_ip);
    }

    @Override
    public void onPasswordChanged(Context context, Intent intent)
    {
        record(context, R.string.gwa_pc);
    }

    private static void record(Context context, int whatHappened)
    {
        AppSettings.init(context);
        GateWatchDatabase.add(AppSettings.getString2(whatHappened), null);
    }
}
