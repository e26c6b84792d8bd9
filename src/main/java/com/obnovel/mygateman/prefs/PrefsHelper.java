/*
 * Keeps one string preference through AppSettings.prefs(). setStoredId uses apply(), so later
 * reads in the process see the value at once while the disk write finishes later.
 */
package com.obnovel.mygateman.prefs;

/**
 * The id that RegistrationIntentService stores.
 */
public final class PrefsHelper
{
    /** The stored id, "" when none. */
    public static String getStoredId()
    {
        return AppSettings.prefs().getString("storedid", "");
    }

    public static void setStoredId(String id)
    {
        AppSettings.prefs().edit().putString("storedid", id).apply();
    }
}
