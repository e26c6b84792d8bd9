/*
 * After billing setup, on success queries the inventory with the activity's inventoryListener, and
 * otherwise shows the error text.
 */
package com.obnovel.mygateman.acts;

import com.android.vending.billing.nes.IabHelper;
import com.android.vending.billing.nes.IabResult;

/**
 * Billing is set up: asks for the inventory, or tells of the failure.
 */
final class NewMainSetupListener implements IabHelper.OnIabSetupFinishedListener
{
    final NewMain activity;

    NewMainSetupListener(NewMain activity)
    {
        this.activity = activity;
    }

    @Override
    public final void a(IabResult result)
    {
        // Set before the result is checked, so billingSetupDone is true after a failed setup too.
        NewMain.billingSetupDone = true;
        if (result.isSuccess())
            NewMain.billingHelper.queryInventory(activity.inventoryListener);
        else
            activity.showMessage("Problem setting up in-app billing: " + result);
    }
}
