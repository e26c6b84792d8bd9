/*
 * Sleeps 2000 ms off the main thread, then sets NewMain.backPressCount to 0 on the main thread, so
 * back presses further apart than that start again.
 */
package com.obnovel.mygateman.acts;

import android.os.AsyncTask;
import android.os.SystemClock;

/**
 * After a short wait, clears NewMain's back press count.
 */
final class NewMainResetTask extends AsyncTask<Void, Void, Void>
{
    final NewMain activity;

    NewMainResetTask(NewMain activity)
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
        NewMain.backPressCount = 0;
    }
}
