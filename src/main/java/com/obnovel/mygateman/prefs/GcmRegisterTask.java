/*
 * Asks the trial server on a background thread whether the stored id may have a trial. Back on the
 * main thread, a grant turns premium on and redraws the main screen; a refusal shows a toast.
 * start() reads the id when it is called and passes it as the task's only argument.
 */
package com.obnovel.mygateman.prefs;

import android.os.AsyncTask;

import com.obnovel.mygateman.R;
import com.obnovel.mygateman.acts.NewMain;
import com.obnovel.mygateman.server.TrialServer;

/**
 * Sends the trial request with the stored id to the trial server in the background.
 */
public final class GcmRegisterTask extends AsyncTask<String, Void, Boolean>
{
    public static void start()
    {
        new GcmRegisterTask().execute(PrefsHelper.getStoredId());
    }

    @Override
    protected Boolean doInBackground(String... ids)
    {
        return TrialServer.requestTrial(ids[0]);
    }

    @Override
    protected void onPostExecute(Boolean granted)
    {
        if (granted)
        {
            NewMain.premium = true;
            NewMain.instance.refreshViews();
        } else
        {
            AppSettings.showLongToast(R.string.trial_refused);
        }
    }
}
