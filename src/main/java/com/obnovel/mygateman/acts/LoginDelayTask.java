package com.obnovel.mygateman.acts;

import android.os.AsyncTask;

/**
 * After a short wait, clears LoginActivity's back press count.
 */
final class LoginDelayTask extends AsyncTask<Void, Void, Void>
{
    final LoginActivity activity;

    LoginDelayTask(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        try
        {
            Thread.sleep(2000);
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        LoginActivity.resetBackPressCount();
    }
}
