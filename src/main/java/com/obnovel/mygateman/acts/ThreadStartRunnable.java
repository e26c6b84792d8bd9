/*
 * Starts the thread whenever this runnable is run, for example after a post. A Thread starts only
 * once, so a second run throws.
 */
package com.obnovel.mygateman.acts;

/**
 * Starts its thread.
 */
final class ThreadStartRunnable implements Runnable
{
    final NewMain activity;
    final Thread thread;

    ThreadStartRunnable(NewMain activity, Thread thread)
    {
        this.activity = activity;
        this.thread = thread;
    }

    @Override
    public final void run()
    {
        thread.start();
    }
}
