/*
 * Main screen of the app: a drawer-driven activity that swaps seven fragments, created once in
 * onCreate, into one container and records the visible one in currentFragment so
 * onSaveInstanceState, onRestoreInstanceState and onPostCreate can bring it back after a restart.
 * It also drives in-app billing through the static billingHelper, handing it setupListener and
 * purchaseListener; premium status then decides between the premium drawer menu and the banner ad.
 * Static fields such as instance, adView, fragmentManager and premium are shared with static
 * methods like loadAd, hideAds and showLocationOffDialog, so these need onCreate to have run
 * first. Lifecycle hooks show device admin and password prompts, refresh the drawer counters, and
 * handle a double back press with an occasional rating prompt.
 */
package com.obnovel.mygateman.acts;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.vending.billing.nes.IabHelper;
import com.android.vending.billing.nes.IabHelper.OnIabPurchaseFinishedListener;
import com.android.vending.billing.nes.IabHelper.QueryInventoryFinishedListener;
import com.android.vending.billing.nes.IabResult;
import com.obnovel.mygateman.R;
import com.obnovel.mygateman.frags.AboutDeveloperFragment;
import com.obnovel.mygateman.frags.AboutDeveloperListener;
import com.obnovel.mygateman.frags.AboutFragment;
import com.obnovel.mygateman.frags.AboutListener;
import com.obnovel.mygateman.frags.FaqFragment;
import com.obnovel.mygateman.frags.FaqListener;
import com.obnovel.mygateman.frags.HomeFragment;
import com.obnovel.mygateman.frags.HomeListener;
import com.obnovel.mygateman.frags.MoreFeaturesFragment;
import com.obnovel.mygateman.frags.MoreFeaturesListener;
import com.obnovel.mygateman.frags.SetupFragment;
import com.obnovel.mygateman.frags.SetupFragmentListener;
import com.obnovel.mygateman.frags.SetupListener;
import com.obnovel.mygateman.frags.SettingsFragment;
import com.obnovel.mygateman.prefs.AppSettings;
import com.obnovel.mygateman.prefs.GateWatchDatabase;
import com.obnovel.mygateman.prefs.GcmRegisterTask;
import com.obnovel.mygateman.prefs.PrefsHelper;
import com.obnovel.mygateman.recs.ConnectionStatusReceiver;
import com.obnovel.mygateman.zg.RegistrationIntentService;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class NewMain extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        SetupFragmentListener,
        AboutDeveloperListener,
        AboutListener,
        HomeListener,
        FaqListener,
        MoreFeaturesListener,
        SetupListener {

    InputMethodManager inputMethodManager;
    private Toolbar toolbar;
    private NavigationView navigationView;
    /**
     * Static, so loadAd and hideAds can reach the banner without an instance; it is assigned in
     * onCreate and is null before that.
     */
    static AdView adView;
    private static AdRequest.Builder adRequestBuilder;
    /**
     * Set true in onResume and false in onPause.
     */
    public static boolean resumed = false;
    /**
     * Set in onCreate and cleared in finish; showLocationOffDialog uses it as the dialog context.
     */
    public static NewMain instance = null;
    private boolean initialized = false;
    /**
     * Assigned in onCreate; every fragment swap in this class goes through it.
     */
    public static FragmentManager fragmentManager = null;
    private SettingsFragment settingsFragment;
    private FaqFragment faqFragment;
    private HomeFragment homeFragment;
    private AboutFragment aboutFragment;
    private AboutDeveloperFragment developerFragment;
    MoreFeaturesFragment moreFeaturesFragment;
    /**
     * Tracks which of the seven fragments is shown; onSaveInstanceState maps it to a tag, and
     * onBackPressed compares it with setupFragment. It starts as settingsFragment.
     */
    private Fragment currentFragment;
    /**
     * Counts back presses; reaching exactly 2 in onBackPressed either finishes the activity or
     * shows the rating prompt.
     */
    public static int backPressCount = 0;
    private SetupFragment setupFragment;
    DrawerLayout drawerLayout;
    boolean pendingFlag = false;
    long lastActiveTime = 0;
    long lastPromptTime = 0;
    static String logTag = "";
    /**
     * Both dialog flags are reset in onCreate, so each prompt in onResume appears at most once per
     * activity instance.
     */
    private boolean passwordDialogShown;
    private boolean adminDialogShown;
    /**
     * Created in onCreate; postDelayedTask depends on it.
     */
    public Handler handler;

    /**
     * Posts a NewMainDelayedRunnable carrying the given flag to run 500 ms later on the activity's
     * handler, which onCreate must already have created.
     */
    static void postDelayedTask(NewMain main, boolean flag) {
        main.handler.postDelayed(new NewMainDelayedRunnable(main, flag), 500L);
    }

    /**
     * Needs adView, which is assigned in onCreate. Each call replaces the static adRequestBuilder
     * with a fresh instance.
     */
    public static void loadAd() {
        adRequestBuilder = new AdRequest.Builder();
        adView.loadAd(adRequestBuilder.build());
    }

    public static boolean isPremium() {
        return premium;
    }

    /**
     * Static, so it outlives a single instance until onDestroy releases it and sets it to null;
     * while it is null, onUpgradeRequested starts billing setup instead of a purchase.
     */
    static IabHelper billingHelper;
    public static boolean premium = false;
    /**
     * Set true directly in onCreate when AppSettings.containsSpace is true, and reset to false in
     * onDestroy.
     */
    public static boolean billingSetupDone = false;

    /**
     * The prompt appears only when location is off and location sending is enabled; if either
     * condition is the other way, the method returns without a dialog.
     */
    public static void showLocationOffDialog() {
        if (AppSettings.isLocationEnabled() || !AppSettings.shouldSendLocation()) return;

        // Built on the static instance, so it needs an activity that has passed onCreate and has
        // not yet finished.
        new AlertDialog.Builder(instance)
                .setTitle(AppSettings.getString2(R.string.title_appnl))
                .setIcon(R.drawable.error_32)
                .setMessage(AppSettings.getString2(R.string.msg_appnl))
                .setPositiveButton(AppSettings.getString2(R.string.appnl_to), new LocationSettingsListener()).show();
    }

    public static void hideAds() {
        adView.setVisibility(View.GONE);
    }

    /**
     * Fills the four counters in the drawer header from the event database, each one a count of
     * rows whose event matches a string resource. Called from onStart, after AppSettings is ready.
     */
    final void updateNavCounts() {
        RelativeLayout layout =
                (RelativeLayout) navigationView.getHeaderView(0);

        TextView unlocks = layout.findViewById(R.id.nav_tv_failedunlocks);
        TextView changes = layout.findViewById(R.id.nav_tv_passwordchanges);
        TextView sims = layout.findViewById(R.id.nav_tv_simchanges);
        TextView simsRem = layout.findViewById(R.id.nav_tv_simremovals);

        int unlockFailures = GateWatchDatabase.countByWhatHappened(AppSettings.getString2(R.string.gwa_ip));
        int changeCount = GateWatchDatabase.countByWhatHappened(AppSettings.getString2(R.string.gwa_pc));
        // The SIM figure adds two event kinds, so 2 of one and 1 of the other shows 3; the removal
        // figure below is built the same way.
        int sim = GateWatchDatabase.countByWhatHappened(AppSettings.getString2(R.string.gwa_sc)) +
                GateWatchDatabase.countByWhatHappened(AppSettings.getString2(R.string.gwa_bwds));
        int simR = GateWatchDatabase.countByWhatHappened(AppSettings.getString2(R.string.gwa_sr)) +
                GateWatchDatabase.countByWhatHappened(AppSettings.getString2(R.string.gwa_bws));

        // %1s and %2s are plain string conversions with a minimum width of 1, so a count of 4
        // becomes "4" followed by a space and the label.
        unlocks.setText(String.format("%1s %2s",
                unlockFailures,
                AppSettings.getString2(R.string.navtxt_failed_unlocks)));

        changes.setText(String.format("%1s %2s",
                changeCount,
                AppSettings.getString2(R.string.navtxt_password_changes)));

        sims.setText(String.format("%1s %2s",
                sim,
                AppSettings.getString2(R.string.navtxt_sim_changes)));

        simsRem.setText(String.format("%1s %2s",
                simR,
                AppSettings.getString2(R.string.navtxt_sim_removals)));
    }

    /**
     * A simple modal message with a single OK button that only dismisses it.
     */
    final void showMessage(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {

        // Each matching id replaces the container's fragment with a fade, pushes the change onto
        // the back stack under "norm", records currentFragment and sets the title. An unknown id
        // changes nothing but still closes the drawer, and the method always returns true.
        int id = menuItem.getItemId();
        if (id == R.id.nav_settings) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fragcontainers, settingsFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack("norm").commit();
            currentFragment = settingsFragment;
            setTitle(R.string.title_settings);
        }

        if (id == R.id.nav_faq) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fragcontainers, faqFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack("norm").commit();
            currentFragment = faqFragment;
            setTitle(R.string.title_faq);
        }
        if (id == R.id.nav_apphome) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fragcontainers, homeFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack("norm").commit();
            currentFragment = homeFragment;
            setTitle(R.string.title_home);
        }
        if (id == R.id.nav_aboutapp) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fragcontainers, aboutFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack("norm").commit();
            currentFragment = aboutFragment;
            setTitle(R.string.title_about);
        }
        if (id == R.id.nav_aboutdeveloper) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fragcontainers, developerFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack("norm").commit();
            currentFragment = developerFragment;
            setTitle(R.string.title_ad);
        }
        if (id == R.id.nav_morefeatures) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fragcontainers, moreFeaturesFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack("norm").commit();
            currentFragment = moreFeaturesFragment;
            setTitle(R.string.title_more);
        }
        if (id == R.id.nav_changepassword) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fragcontainers, setupFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack("norm").commit();
            currentFragment = setupFragment;
            // Unlike the other branches, this title is fetched through AppSettings.getString2
            // rather than passed as a resource id.
            setTitle(AppSettings.getString2(R.string.titlechangepassword));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public final void onUpgradeRequested() {
        // Read up front and sent with the buy-intent request further down.
        String ue = AppSettings.getUeValue();

        // Without a connection, only a toast appears and no billing call is made.
        if (!ConnectionStatusReceiver.isConnected(this)) {
            AppSettings.showLongToast(R.string.requirintforpre);
        } else {
            // With no helper yet, this call starts billing setup and returns without launching a
            // purchase.
            if (billingHelper == null)
                initBilling();
            else {
                // launch the purchase flow for the premium item
                IabHelper helper = billingHelper;
                OnIabPurchaseFinishedListener listener = purchaseListener;
                helper.b();
                helper.a("launchPurchaseFlow");
                helper.b("launchPurchaseFlow");
                if ("inapp".equals("subs") && !helper.e) {
                    IabResult result = new IabResult(-1009, "Subscriptions are not available.");
                    helper.c();
                    if (listener != null) listener.a(result, null);
                } else {
                    try {
                        new StringBuilder("Constructing buy intent for ").append("premiumfeatures_")
                                .append(", item type: ").append("inapp");
                        // The request carries the package name, the product id "premiumfeatures_",
                        // the item type "inapp" and the ue value; IabHelper.a then reads a
                        // response code from the returned bundle.
                        Bundle buyIntentBundle = helper.i.a(3, helper.h.getPackageName(),
                                "premiumfeatures_", "inapp", ue);
                        int response = IabHelper.a(buyIntentBundle);
                        // A non-zero code counts as failure, and the listener, if there is one,
                        // gets an IabResult with that code and no purchase.
                        if (response != 0) {
                            new StringBuilder("Unable to buy item, Error response: ").append(IabHelper.a(response));
                            helper.c();
                            IabResult result = new IabResult(response, "Unable to buy item");
                            if (listener != null) listener.a(result, null);
                        } else {
                            // On success, the bundle's BUY_INTENT pending intent is started for a
                            // result with request code 10001, and that result comes back through
                            // onActivityResult.
                            PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
                            new StringBuilder("Launching buy intent for ").append("premiumfeatures_")
                                    .append(". Request code: 10001");
                            helper.k = 10001;
                            helper.n = listener;
                            helper.l = "inapp";
                            startIntentSenderForResult(pendingIntent.getIntentSender(), 10001, new Intent(),
                                    Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                        }
                    } catch (IntentSender.SendIntentException e) {
                        // Both exception paths end like the non-zero response: the listener, if
                        // present, receives a failed IabResult and no purchase.
                        e.printStackTrace();
                        helper.c();
                        IabResult result = new IabResult(-1004, "Failed to send intent.");
                        if (listener != null) listener.a(result, null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        helper.c();
                        IabResult result = new IabResult(-1001, "Remote exception while starting purchase flow");
                        if (listener != null) listener.a(result, null);
                    }
                }
            }
        }
    }

    @Override
    public final void onTrialRequested() {

        // When offline, a dialog with no buttons appears and the registration task is not started.
        if (!ConnectionStatusReceiver.isConnected(this)) {

            new AlertDialog.Builder(instance)
                    .setTitle(AppSettings.getString2(R.string.tnf))
                    .setMessage(AppSettings.getString2(R.string.nnftp)).show();
        } else {
            GcmRegisterTask.start();
        }
    }

    /**
     * Instance field initializers run before onCreate, so these listeners already exist when
     * initBilling and onUpgradeRequested hand them out.
     */
    QueryInventoryFinishedListener inventoryListener = new NewMainInventoryListener(this);
    IabHelper.OnIabSetupFinishedListener setupListener = new NewMainSetupListener(this);
    OnIabPurchaseFinishedListener purchaseListener = new NewMainPurchaseListener(this);

    @Override
    public void finish() {
        // Clears the static reference before finishing, so static code no longer reaches this
        // activity through instance.
        instance = null;
        super.finish();
    }

    /**
     * Replaces any existing billingHelper with a new one built from the stored id, then gives it
     * the public key and, last, setupListener.
     */
    public final void initBilling() {
        String id = PrefsHelper.getStoredId();

        billingHelper = new IabHelper(this, id);
        billingHelper.a(AppSettings.publicKey);
        billingHelper.a(setupListener);
    }

    /**
     * Calls settingsFragment.onResume directly, and only while that fragment is resumed, so it
     * re-reads its state. Premium swaps in the premium menu and hides the banner. Otherwise a new
     * ad loads.
     */
    public final void refreshViews() {
        if (settingsFragment.isResumed())
            settingsFragment.onResume();
        if (premium) {
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.menuforpremium);
            adView.setVisibility(View.GONE);
        } else
            loadAd();
        if (moreFeaturesFragment.isResumed())
            moreFeaturesFragment.updateButtons();
    }

    @Override
    public final void onSetupCompleted() {
        // Empties all four inputs first, so a later visit to the setup screen starts blank. It
        // then returns to settings the same way the drawer does.
        SetupFragment fragment = setupFragment;
        fragment.firstInput.setText("");
        fragment.secondInput.setText("");
        fragment.thirdInput.setText("");
        fragment.fourthInput.setText("");
        fragmentManager.beginTransaction()
                .replace(R.id.fragcontainers, settingsFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack("norm").commit();
        currentFragment = settingsFragment;
        setTitle(R.string.title_settings);

        // Only non-premium users get a new ad request here.
        if (!NewMain.premium) loadAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper sees the result first, including the purchase started with request
        // code 10001; super runs only when a helper exists and reports the result as not its own.
        String msg = "onActivityResult(" + requestCode + "," + resultCode
                + "," + data;

        // Pass on the activity result to the helper for handling
        if (billingHelper != null && !billingHelper.a(requestCode,
                resultCode, data)) {
            // not handled by the billing helper, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The checks run in this order: an open drawer is closed, the setup screen is left through
        // onSetupCompleted, and only then does the double-press logic run.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (currentFragment == setupFragment) {
                this.onSetupCompleted();
            } else {

                // Pre-increment, so the first press makes the count 1 and shows the toast, and the
                // second makes it 2 and takes this branch.
                if (++backPressCount == 2) {

                    int result = (int) (Math.random() * 10) + 1;

                    // result is 1..10, so this is a 30 percent chance
                    boolean decision = result < 4;


                    if (decision) {
                        // The rating prompt appears only while isRateLater is true; otherwise, and
                        // in the other 70 percent of cases, the activity simply finishes.
                        if (AppSettings.isRateLater()) {
                            AlertDialog dialog = new AlertDialog.Builder(this)
                                    .setTitle(AppSettings.getString2(R.string.title_rate))
                                    .setMessage(AppSettings.getString2(R.string.msg_rate))
                                    .setPositiveButton(AppSettings.getString2(R.string.rate_option_ok), new NewMainClickListener(this))
                                    .setNeutralButton(AppSettings.getString2(R.string.rate_option_notnow), null)
                                    .setNegativeButton(AppSettings.getString2(R.string.rate_option_never),
                                            new ConfirmClickListener(this))
                                    .create();

                            // The dismiss listener runs however the dialog closes, including
                            // through the neutral button, which has a null click listener.
                            dialog.setOnDismissListener(new NewMainDismissListener(this));
                            dialog.show();
                        } else finish();
                    } else finish();
                } else {
                    AppSettings.showShortToast(R.string.txt_pressbackagain);
                    // This branch is taken whenever the incremented count is not 2, and it starts
                    // a NewMainResetTask each time.
                    new NewMainResetTask(this).execute();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Static log tag: the package name followed by the class name in brackets.
        logTag = getPackageName() + String.format("[%s]", this.getClass().getSimpleName());
        // AppSettings must be initialized before any other settings call below, including
        // containsSpace and isTokenSentToServer.
        AppSettings.init(getApplicationContext());

        instance = this;

        handler = new Handler();

        // The layout has to be set before any findViewById call.
        setContentView(R.layout.activity_new_main);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        fragmentManager = getFragmentManager();

        // Each fragment is created once per activity instance and reused on every navigation, so
        // state such as the setup inputs keeps its values until it is cleared.
        settingsFragment = SettingsFragment.newInstance();
        faqFragment = FaqFragment.newInstance();
        homeFragment = HomeFragment.newInstance();
        aboutFragment = AboutFragment.newInstance();
        moreFeaturesFragment = MoreFeaturesFragment.newInstance();
        developerFragment = AboutDeveloperFragment.newInstance();
        setupFragment = SetupFragment.newInstance();

        // The default shown fragment; onRestoreInstanceState may replace it before onPostCreate
        // displays it.
        currentFragment = settingsFragment;

        adView = findViewById(R.id.adView);
        adView.setAdListener(new NewMainAdListener(this));

        // When containsSpace is true, billing is skipped and billingSetupDone is set directly.
        if (!AppSettings.containsSpace()) initBilling();
        else billingSetupDone = true;

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerListener(drawerListener);

        // Token registration is started on each creation until the settings report the token as
        // sent.
        if (!AppSettings.isTokenSentToServer()) {
            startService(new Intent(this, RegistrationIntentService.class));
        }

        adminDialogShown = false;
        passwordDialogShown = false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper, then resets the static billing state so the next onCreate sets
        // billing up again.
        if (billingHelper != null)
            billingHelper.a();
        billingHelper = null;
        billingSetupDone = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after onRestoreInstanceState, so it shows whatever that method left in
        // currentFragment, under the title shown before the restart or else the settings title.
        fragmentManager.beginTransaction()
                .replace(R.id.fragcontainers, currentFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack("norm").commit();

        // A fresh start shows the settings title; a restart shows the title that
        // onSaveInstanceState stored under "title".
        setTitle(savedInstanceState == null ? getText(R.string.title_settings) : savedInstanceState.getCharSequence("title"));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Example: "faqf" leaves every variable null up to sfragment, then sets ffragment to
        // faqFragment, which cpfragment keeps.
        String whichCurrentFragment = savedInstanceState.getString("whichcur");
        // each step keeps the earlier match; a known tag restores its fragment
        String hf = "hf";
        Fragment hfragment = null;
        if (hf.equals(whichCurrentFragment)) hfragment = homeFragment;
        hf = "af";
        Fragment afragment = hfragment;
        if (hf.equals(whichCurrentFragment)) afragment = aboutFragment;
        hf = "adf";
        Fragment dfragment = afragment;
        if (hf.equals(whichCurrentFragment)) dfragment = developerFragment;
        hf = "mff";
        Fragment mfragment = dfragment;
        if (hf.equals(whichCurrentFragment)) mfragment = moreFeaturesFragment;
        hf = "sa";
        Fragment sfragment = mfragment;
        if (hf.equals(whichCurrentFragment)) sfragment = settingsFragment;
        hf = "faqf";
        Fragment ffragment = sfragment;
        if (hf.equals(whichCurrentFragment)) ffragment = faqFragment;
        hf = "cpf";
        Fragment cpfragment = ffragment;
        if (hf.equals(whichCurrentFragment)) cpfragment = setupFragment;


        // A missing or unknown tag leaves cpfragment null, so currentFragment stays the
        // settingsFragment set in onCreate.
        if (cpfragment != null) currentFragment = cpfragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        if (!AppSettings.isDrawNotified()) {
            // The BlinkRunnable thread is built now and handed to a ThreadStartRunnable that is
            // posted to run 1000 ms later.
            Thread thread = new Thread(new BlinkRunnable(this));

            Handler handler = new Handler();
            handler.postDelayed(new ThreadStartRunnable(this, thread), 1000);
        }

        // Shown at most once per activity instance, and the alarm is scheduled at that same
        // moment.
        if (!AppSettings.isAdminActive()) {
            if (!adminDialogShown) {
                new AlertDialog
                        .Builder(this)
                        .setTitle(AppSettings.getString2(R.string.ttle_notdevadmin))
                        .setMessage(AppSettings.getString2(R.string.msg_notdevadmin))
                        .setPositiveButton(AppSettings.getString2(R.string.ok_makeadmin),
                                new NotificationClickListener(this))
                        .show();
                adminDialogShown = true;

                AppSettings.scheduleAlarm();
            }
        }
        // Needs both an insufficient password and canCaptureAfterFirst; the neutral button only
        // closes the dialog.
        if (!AppSettings.isPasswordSufficient()) {
            if (!passwordDialogShown && AppSettings.canCaptureAfterFirst()) {
                new AlertDialog
                        .Builder(this)
                        .setTitle(AppSettings.getString2(R.string.msg_nodevicepassword))
                        .setMessage(AppSettings.getString2(R.string.msg_needspasswordset))
                        .setPositiveButton(AppSettings.getString2(R.string.ok_setpassword),
                                new SettingsClickListener(this))
                        .setNegativeButton(AppSettings.getString2(R.string.dntneedpassword),
                                new ResetClickListener(this))
                        .setNeutralButton(AppSettings.getString2(R.string.rate_option_notnow), null)
                        .show();
                passwordDialogShown = true;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Each check overwrites the tag, so the tag of the last matching fragment is saved; with
        // no match, no known tag is stored and restore keeps the default.
        String whichCurrentFragment = "";
        if (currentFragment == homeFragment) whichCurrentFragment = "hf";
        if (currentFragment == aboutFragment) whichCurrentFragment = "af";
        if (currentFragment == developerFragment) whichCurrentFragment = "adf";
        if (currentFragment == moreFeaturesFragment) whichCurrentFragment = "mff";
        if (currentFragment == settingsFragment) whichCurrentFragment = "sa";
        if (currentFragment == faqFragment) whichCurrentFragment = "faqf";
        if (currentFragment == setupFragment) whichCurrentFragment = "cpf";

        savedInstanceState.putString("whichcur", whichCurrentFragment);
        // The title is saved as well, for onPostCreate to reuse.
        savedInstanceState.putCharSequence("title", getTitle());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-initializes AppSettings if its context was lost, since updateNavCounts reads strings
        // through it.
        if (AppSettings.context == null) AppSettings.init(getApplicationContext());
        updateNavCounts();
    }

    /**
     * Initialized with the other fields before onCreate, which installs it on the drawer.
     */
    DrawerLayout.DrawerListener drawerListener = new NewMainDrawerListener(this);
}
