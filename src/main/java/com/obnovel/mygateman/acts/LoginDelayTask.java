/*
 * Sleeps 2000 ms on a background thread, then calls LoginActivity.resetBackPressCount on the main
 * thread. Back presses further apart than that start counting from zero.
 */
package com.obnovel.mygateman.acts;

import android.os.AsyncTask;
import android.os.SystemClock;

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
        SystemClock.sleep(2000);
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        LoginActivity.resetBackPressCount();
    }
}
