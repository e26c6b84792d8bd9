/*
 * Takes one Boolean already computed by the caller. The progress bar is shown on the main thread,
 * and the background step hands the value back untouched. Back on the main thread, the bar is
 * hidden and either unlocked is set and the unlocked dialog shown, or the no-match toast appears.
 */
package com.obnovel.mygateman.acts;

import android.os.AsyncTask;
import android.view.View;

import com.obnovel.mygateman.R;
import com.obnovel.mygateman.prefs.AppSettings;

/**
 * Shows the progress bar while the check runs, then unlocks or says that the email or the
 * answer is wrong.
 */
final class PasswordCheckTask extends AsyncTask<Boolean, Void, Boolean>
{
    final ForgotPassword activity;

    PasswordCheckTask(ForgotPassword activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute()
    {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Boolean doInBackground(Boolean... ready)
    {
        return ready[0];
    }

    @Override
    protected void onPostExecute(Boolean ready)
    {
        activity.progressBar.setVisibility(View.GONE);
        if (ready)
        {
            activity.unlocked = true;
            activity.showUnlockedDialog();
        } else
        {
            AppSettings.showLongToast(R.string.unlock_nomatch);
        }
    }
}
