/*
 * Exercises NewMain's premium flow under Robolectric: billing setup at launch, the ad banner, the
 * registration service, buying through the upgrade button and asking for a trial. Each test
 * launches the activity with NewMainTest's start(). moreFeatures() uses NewMainTest's select and
 * page helpers to reach the upgrade and trial buttons. NewMain keeps premium and billing state in
 * static fields, so a test that sets NewMain.premium clears it before the next launch.
 * Store.sell() makes the billing stub grant purchases, and offline() removes the active network to
 * reach the no-internet branches.
 */
package com.obnovel.mygateman.acts;

import static com.obnovel.mygateman.acts.NewMainTest.page;
import static com.obnovel.mygateman.acts.NewMainTest.select;
import static com.obnovel.mygateman.acts.NewMainTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.content.*;
import android.net.*;
import android.support.design.widget.*;
import android.view.*;
import com.android.vending.billing.nes.*;
import com.obnovel.mygateman.*;
import com.obnovel.mygateman.prefs.*;
import com.obnovel.mygateman.zg.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

public class PremiumTest extends AppTest {

    private static void offline() {
        // Clearing the active network info is how the tests make the app find no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static NewMain moreFeatures() {
        NewMain main = start().get();
        select(main, 4);
        page(main);
        return main;
    }

    @Test
    public void startSetsUpBillingUnpaidAndRegistersOnce() {
        ActivityController<NewMain> controller = start();
        NewMain main = controller.get();
        // The IabHelper stub finishes setup synchronously and successfully, so the flag is already
        // set when start() returns.
        assertTrue(NewMain.billingSetupDone);
        assertFalse(NewMain.isPremium());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        // Setting the static flag and calling loadAd directly checks that premium hides the banner
        // without a purchase, and the flag is cleared at once so later launches start unpaid.
        NewMain.premium = true;
        NewMain.loadAd();
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        NewMain.premium = false;
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        // The service is run by hand; the stub InstanceID gives a random UUID token, so afterwards
        // a non-empty id is stored.
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        assertTrue(AppSettings.isTokenSentToServer());
        assertFalse(PrefsHelper.getStoredId().isEmpty());
        // With an id now stored, a further launch must not start the service again.
        start().destroy();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        controller.destroy();
        PrefsHelper.setStoredId("an id");
        start();
        assertNull(NewMain.billingHelper);
        assertTrue(NewMain.billingSetupDone);
    }

    @Test
    public void upgradeIsRefusedByTheStoreAndNeedsTheInternet() {
        NewMain main = moreFeatures();
        // Store answers 4 unless sell() was called, so the app is expected to show its refusal
        // dialog.
        click(main, R.id.btn_upgrade);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Unable to buy item"));
        assertFalse(NewMain.isPremium());
        offline();
        click(main, R.id.btn_upgrade);
        assertEquals(str(R.string.requirintforpre), toast());
    }

    @Test
    public void boughtPremiumDropsTheAdsAndTheOffer() {
        Store.sell();
        NewMain main = moreFeatures();
        click(main, R.id.btn_upgrade);
        assertNotNull(shadowOf(main).getLastIntentSenderRequest());
        // The reply is played back by hand: 10001 must equal the request code the helper stored,
        // RESULT_OK (-1) with response 0 passes the stub's checks, and productId becomes the
        // Purchase sku.
        main.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"premiumfeatures_\"}"));
        assertTrue(NewMain.isPremium());
        // findItem returns null, so the item is removed from the menu, not just hidden.
        assertNull(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_morefeatures));
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        assertFalse(main.findViewById(R.id.btn_upgrade).isEnabled());
        assertFalse(main.findViewById(R.id.btn_trial).isEnabled());

        // sell() also added the sku to Store.owned, so after the flag is cleared a relaunch finds
        // it through queryInventory and turns premium on again.
        NewMain.premium = false;
        start();
        assertTrue(NewMain.isPremium());
    }

    @Test
    public void trialIsRefusedByTheServerAndNeedsTheInternet() throws InterruptedException {
        NewMain main = moreFeatures();
        click(main, R.id.btn_trial);
        // The test polls with waitFor because the refusal is not shown by the time click returns.
        waitFor(() -> str(R.string.trial_refused).equals(toast()));
        assertFalse(NewMain.isPremium());
        offline();
        click(main, R.id.btn_trial);
        // Offline, the trial button is expected to show the tnf dialog.
        assertNotNull(dialog(R.string.tnf));
    }
}
