package com.obnovel.mygateman.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obnovel.mygateman.R;
import com.obnovel.mygateman.frags.AboutDeveloperFragment;
import com.obnovel.mygateman.frags.AboutFragment;
import com.obnovel.mygateman.frags.FaqFragment;
import com.obnovel.mygateman.frags.HomeFragment;
import com.obnovel.mygateman.frags.MoreFeaturesFragment;
import com.obnovel.mygateman.frags.SettingsFragment;
import com.obnovel.mygateman.frags.SetupFragment;
import com.obnovel.mygateman.prefs.AppSettings;
import com.obnovel.mygateman.prefs.GateWatchDatabase;
import com.obnovel.mygateman.recs.AdminReceiver;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class NewMainTest extends AppTest {

    /** The main screen after login, its drawer already shown once. */
    static ActivityController<NewMain> start() {
        AppSettings.saveCredentials("pw1", "me@example.com", "blue");
        AppSettings.setDrawNotified(true);
        return Robolectric.buildActivity(NewMain.class).setup();
    }

    static Fragment page(NewMain main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getFragmentManager().findFragmentById(R.id.fragcontainers);
    }

    static void openDrawer(NewMain main) {
        ArrayList<View> icon = new ArrayList<>();
        main.findViewById(R.id.toolbar).findViewsWithText(icon, "Menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        icon.get(0).performClick();
    }

    /** Opens the drawer and clicks its item at the position given, 0 being the first. */
    static void select(NewMain main, int item) {
        openDrawer(main);
        ((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).a.b
                .getChildAt(item + 1).performClick();
    }

    private static String text(NewMain main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSettingsAndTheIconOpensTheDrawer() {
        NewMain main = start().get();
        assertEquals(str(R.string.title_settings), main.getTitle().toString());
        assertTrue(page(main) instanceof SettingsFragment);
        assertFalse(main.drawerLayout.b());
        openDrawer(main);
        assertTrue(main.drawerLayout.b());
    }

    @Test
    public void openingTheDrawerHidesTheKeyboardAndCountsTheEvents() {
        Context app = RuntimeEnvironment.getApplication();
        new AdminReceiver().onPasswordFailed(app, new Intent());
        new AdminReceiver().onPasswordChanged(app, new Intent());
        GateWatchDatabase.add(str(R.string.gwa_sc), null);
        GateWatchDatabase.add(str(R.string.gwa_bwds), null);
        GateWatchDatabase.add(str(R.string.gwa_bws), null);
        NewMain main = start().get();
        new AdminReceiver().onPasswordFailed(app, new Intent());
        InputMethodManager keyboard = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(main.findViewById(R.id.toolbar), 0);
        openDrawer(main);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals("2 failed unlocks", text(main, R.id.nav_tv_failedunlocks));
        assertEquals("1 password changes", text(main, R.id.nav_tv_passwordchanges));
        assertEquals("2 SIM changes", text(main, R.id.nav_tv_simchanges));
        assertEquals("1 SIM removals", text(main, R.id.nav_tv_simremovals));
    }

    @Test
    public void eachDrawerItemShowsItsPage() {
        NewMain main = start().get();
        Class<?>[] pages = {SettingsFragment.class, HomeFragment.class, FaqFragment.class, SetupFragment.class,
                MoreFeaturesFragment.class, AboutFragment.class, AboutDeveloperFragment.class};
        int[] titles = {R.string.title_settings, R.string.title_home, R.string.title_faq,
                R.string.titlechangepassword, R.string.title_more, R.string.title_about, R.string.title_ad};
        for (int i = 0; i < pages.length; i++) {
            select(main, i);
            assertEquals(pages[i], page(main).getClass());
            assertEquals(str(titles[i]), main.getTitle().toString());
            assertFalse(main.drawerLayout.b());
        }
    }

    @Test
    public void faqQuestionsOpenToTheirAnswers() {
        NewMain main = start().get();
        select(main, 2);
        ExpandableListView list = (ExpandableListView) page(main).getView();
        String answer = main.getResources().getStringArray(R.array.faq_answers)[1];
        list.expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, answer, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void settingsAreKeptAndLocationNeedsItOn() {
        ((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabledForUser(false, android.os.Process.myUserHandle());
        NewMain main = start().get();
        main.findViewById(R.id.chk_captureafterfirst).performClick();
        main.findViewById(R.id.chk_sendlocation).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.title_appnl), shadowOf(dialog).getTitle().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        main = Robolectric.buildActivity(NewMain.class).setup().get();
        assertFalse(((CheckBox) main.findViewById(R.id.chk_captureafterfirst)).isChecked());
        assertTrue(((CheckBox) main.findViewById(R.id.chk_sendlocation)).isChecked());
    }

    @Test
    public void changedPasswordReturnsToSettingsWithEmptyFields() {
        NewMain main = start().get();
        select(main, 3);
        page(main);
        type(main, R.id.setup_pw, "pw2");
        type(main, R.id.setup_pw2, "pw2");
        type(main, R.id.setup_email, "me@example.com");
        type(main, R.id.setup_answer, "red");
        SetupFragment setup = (SetupFragment) page(main);
        click(main, R.id.setup_save);
        assertTrue(AppSettings.verifyCredentials("pw2"));
        assertTrue(page(main) instanceof SettingsFragment);
        assertEquals(str(R.string.title_settings), main.getTitle().toString());
        assertEquals("", setup.firstInput.getText().toString() + setup.secondInput.getText()
                + setup.thirdInput.getText() + setup.fourthInput.getText());
    }

    @Test
    public void recreatedMainStillWorks() {
        ActivityController<NewMain> controller = start();
        select(controller.get(), 2);
        NewMain main = controller.recreate().get();
        assertEquals(str(R.string.title_settings), main.getTitle().toString());
        assertTrue(page(main) instanceof SettingsFragment);
        select(main, 5);
        assertTrue(page(main) instanceof AboutFragment);
    }
}
