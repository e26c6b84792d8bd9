/*
 * A failed purchase is shown through showMessage. A successful purchase of premiumfeatures_ sets
 * NewMain.premium and refreshes the views.
 */
package com.obnovel.mygateman.acts;

import com.android.vending.billing.nes.IabHelper;
import com.android.vending.billing.nes.IabResult;
import com.android.vending.billing.nes.Purchase;

/**
 * A bought premium item makes the app premium; a failure is shown.
 */
final class NewMainPurchaseListener implements IabHelper.OnIabPurchaseFinishedListener
{
    final NewMain activity;

    NewMainPurchaseListener(NewMain activity)
    {
        this.activity = activity;
    }

    @Override
    public final void a(IabResult result, Purchase purchase)
    {
        if (!result.isSuccess())
            activity.showMessage("Error purchasing: " + result);
        else if ("premiumfeatures_".equals(purchase.sku))
        {
            NewMain.premium = true;
            activity.refreshViews();
        }
    }
}
