package com.obnovel.mygateman.acts;

import static com.obnovel.mygateman.acts.NewMainTest.page;
import static com.obnovel.mygateman.acts.NewMainTest.select;
import static com.obnovel.mygateman.acts.NewMainTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.android.vending.billing.nes.Store;
import com.obnovel.mygateman.R;
import com.obnovel.mygateman.prefs.AppSettings;
import com.obnovel.mygateman.prefs.PrefsHelper;
import com.obnovel.mygateman.zg.RegistrationIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class PremiumTest extends AppTest {

    private static void offline() {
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
        assertTrue(NewMain.billingSetupDone);
        assertFalse(NewMain.isPremium());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        assertTrue(AppSettings.isTokenSentToServer());
        assertFalse(PrefsHelper.getStoredId().isEmpty());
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
        main.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"premiumfeatures_\"}"));
        assertTrue(NewMain.isPremium());
        assertNull(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_morefeatures));
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        assertFalse(main.findViewById(R.id.btn_upgrade).isEnabled());
        assertFalse(main.findViewById(R.id.btn_trial).isEnabled());

        NewMain.premium = false;
        start();
        assertTrue(NewMain.isPremium());
    }

    @Test
    public void trialIsRefusedByTheServerAndNeedsTheInternet() throws InterruptedException {
        NewMain main = moreFeatures();
        click(main, R.id.btn_trial);
        waitFor(() -> str(R.string.trial_refused).equals(toast()));
        assertFalse(NewMain.isPremium());
        offline();
        click(main, R.id.btn_trial);
        assertNotNull(dialog(R.string.tnf));
    }
}
