package com.obnovel.mygateman.acts;

import android.os.AsyncTask;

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
        NewMain.backPressCount = 0;
    }
}
