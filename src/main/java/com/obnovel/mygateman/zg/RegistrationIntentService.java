/*
 * On the IntentService worker thread, initialises AppSettings and saves the InstanceID token as
 * the stored id that GcmRegisterTask later sends. Only then does it set the token-sent flag, so
 * the flag is never set before an id is stored.
 */
package com.obnovel.mygateman.zg;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.obnovel.mygateman.prefs.AppSettings;
import com.obnovel.mygateman.prefs.PrefsHelper;

/**
 * Gets a push token, stores it as the app's id and marks it sent.
 */
public class RegistrationIntentService extends IntentService
{
    public RegistrationIntentService()
    {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        AppSettings.init(this);
        PrefsHelper.setStoredId(InstanceID.getToken());
        AppSettings.setTokenSentToServer(true);
    }
}
