/*
 * Sets the shared static NewMain.premium from the query, then redraws the activity's views so they
 * read the new value.
 */
package com.obnovel.mygateman.acts;

import com.android.vending.billing.nes.IabHelper;
import com.android.vending.billing.nes.IabResult;
import com.android.vending.billing.nes.Inventory;

/**
 * Premium when the inventory holds the premium item.
 */
final class NewMainInventoryListener implements IabHelper.QueryInventoryFinishedListener
{
    final NewMain activity;

    NewMainInventoryListener(NewMain activity)
    {
        this.activity = activity;
    }

    @Override
    public final void a(IabResult result, Inventory inventory)
    {
        // The result is not checked: a null inventory counts as not premium, so a failed query
        // also clears premium.
        NewMain.premium = inventory != null && inventory.hasPurchase("premiumfeatures_");
        activity.refreshViews();
    }
}
