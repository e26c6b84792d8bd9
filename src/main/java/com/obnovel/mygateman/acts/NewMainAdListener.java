/*
 * When an ad finishes loading while NewMain.isPremium is true, calls NewMain.hideAds, so an ad
 * that arrives late is hidden again.
 */
package com.obnovel.mygateman.acts;

import com.google.android.gms.ads.AdListener;

/**
 * An ad loaded while premium is hidden.
 */
final class NewMainAdListener extends AdListener
{
    final NewMain activity;

    NewMainAdListener(NewMain activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded()
    {
        if (NewMain.isPremium()) NewMain.hideAds();
    }
}
