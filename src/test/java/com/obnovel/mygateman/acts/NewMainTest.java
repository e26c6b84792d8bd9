/*
 * Tests the main screen reached after login: the drawer, each drawer page with its title, event
 * counts in the drawer header, the FAQ list, kept settings, the change-password page and
 * recreation. Its static helpers are shared with the other main-screen tests. start builds a
 * logged-in screen, page idles and returns the fragment shown, and select goes through the drawer
 * as a user would.
 */
package com.obnovel.mygateman.acts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.content.*;
import android.location.*;
import android.os.*;
import android.provider.*;
import android.support.design.widget.*;
import android.support.v4.view.*;
import android.view.*;
import android.view.inputmethod.*;
import android.widget.*;
import com.obnovel.mygateman.*;
import com.obnovel.mygateman.frags.*;
import com.obnovel.mygateman.prefs.*;
import com.obnovel.mygateman.recs.*;
import java.time.*;
import java.util.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

public class NewMainTest extends AppTest {

    /** The main screen after login, its drawer already shown once. */
    static ActivityController<NewMain> start() {
        // Returns the controller, not the activity, so callers can pause, resume or recreate it;
        // credentials exist so no redirect to setup happens.
        AppSettings.saveCredentials("pw1", "me@example.com", "blue");
        AppSettings.setDrawNotified(true);
        return Robolectric.buildActivity(NewMain.class).setup();
    }

    static Fragment page(NewMain main) {
        // Fragment changes are applied through the main looper, so idling first makes the returned
        // fragment the one last chosen.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getFragmentManager().findFragmentById(R.id.fragcontainers);
    }

    static void openDrawer(NewMain main) {
        ArrayList<View> icon = new ArrayList<>();
        // The toolbar's navigation icon is found by its content description, the drawer-open
        // string, rather than by an id.
        main.findViewById(R.id.toolbar).findViewsWithText(icon, str(R.string.navigation_drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        icon.get(0).performClick();
        frames(main);
    }

    /** Opens the drawer and clicks its item at the position given, 0 being the first. */
    static void select(NewMain main, int item) {
        openDrawer(main);
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // performIdentifierAction runs the same handler that a tap on the item would run.
        menu.performIdentifierAction(menu.getItem(item).getItemId(), 0);
        // Lets the drawer finish closing after the choice.
        frames(main);
    }

    /** Robolectric draws no frames: this runs a second of them, each moving the drawer's slide on. */
    static void frames(NewMain main) {
        // 60 steps of 16 ms make about one second at 60 frames per second; computeScroll moves the
        // drawer's slide on after each step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.drawerLayout.computeScroll();
        }
    }

    private static String text(NewMain main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSettingsAndTheIconOpensTheDrawer() {
        NewMain main = start().get();
        assertEquals(str(R.string.title_settings), main.getTitle().toString());
        assertTrue(page(main) instanceof SettingsFragment);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        openDrawer(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void openingTheDrawerHidesTheKeyboardAndCountsTheEvents() {
        Context app = RuntimeEnvironment.getApplication();
        // Events logged before the screen starts: a failed unlock and a password change through
        // the admin receiver, then three added straight to the database.
        new AdminReceiver().onPasswordFailed(app, new Intent());
        new AdminReceiver().onPasswordChanged(app, new Intent());
        GateWatchDatabase.add(str(R.string.gwa_sc), null);
        GateWatchDatabase.add(str(R.string.gwa_bwds), null);
        GateWatchDatabase.add(str(R.string.gwa_bws), null);
        NewMain main = start().get();
        // One more failed unlock after start; the count of two shows the header is refreshed when
        // the drawer opens, not only at start.
        new AdminReceiver().onPasswordFailed(app, new Intent());
        InputMethodManager keyboard = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard so that opening the drawer has something to hide.
        keyboard.showSoftInput(main.findViewById(R.id.toolbar), 0);
        openDrawer(main);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals("2 failed unlocks", text(main, R.id.nav_tv_failedunlocks));
        assertEquals("1 password changes", text(main, R.id.nav_tv_passwordchanges));
        // Of the three events added directly, two count as SIM changes and one as a SIM removal.
        assertEquals("2 SIM changes", text(main, R.id.nav_tv_simchanges));
        assertEquals("1 SIM removals", text(main, R.id.nav_tv_simremovals));
    }

    @Test
    public void eachDrawerItemShowsItsPage() {
        NewMain main = start().get();
        // Drawer order: item i shows pages[i] with titles[i], and the other tests rely on these
        // positions.
        Class<?>[] pages = {SettingsFragment.class, HomeFragment.class, FaqFragment.class, SetupFragment.class,
                MoreFeaturesFragment.class, AboutFragment.class, AboutDeveloperFragment.class};
        int[] titles = {R.string.title_settings, R.string.title_home, R.string.title_faq,
                R.string.titlechangepassword, R.string.title_more, R.string.title_about, R.string.title_ad};
        // Each choice must swap the fragment, set the title and close the drawer.
        for (int i = 0; i < pages.length; i++) {
            select(main, i);
            assertEquals(pages[i], page(main).getClass());
            assertEquals(str(titles[i]), main.getTitle().toString());
            assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void faqQuestionsOpenToTheirAnswers() {
        NewMain main = start().get();
        select(main, 2);
        // The FAQ page's root view is the expandable list itself.
        ExpandableListView list = (ExpandableListView) page(main).getView();
        // Answer 1 belongs to question group 1; expanding that group must show the text exactly
        // once.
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
        // Capture-after-first starts checked, so one click turns it off; the new screen below
        // shows both choices kept.
        main.findViewById(R.id.chk_captureafterfirst).performClick();
        main.findViewById(R.id.chk_sendlocation).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.title_appnl), shadowOf(dialog).getTitle().toString());
        // Positive opens the system location source settings.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // A second activity reads both checkboxes back from the saved settings.
        main = Robolectric.buildActivity(NewMain.class).setup().get();
        assertFalse(((CheckBox) main.findViewById(R.id.chk_captureafterfirst)).isChecked());
        // Send-location stays ticked even though location is still off.
        assertTrue(((CheckBox) main.findViewById(R.id.chk_sendlocation)).isChecked());
    }

    @Test
    public void changedPasswordReturnsToSettingsWithEmptyFields() {
        NewMain main = start().get();
        // Item 3 is the change-password page; page waits until it is attached before the fields
        // are typed into.
        select(main, 3);
        page(main);
        type(main, R.id.setup_pw, "pw2");
        type(main, R.id.setup_pw2, "pw2");
        type(main, R.id.setup_email, "me@example.com");
        type(main, R.id.setup_answer, "red");
        // Held before saving, because a save replaces this page with Settings.
        SetupFragment setup = (SetupFragment) page(main);
        click(main, R.id.setup_save);
        assertTrue(AppSettings.verifyCredentials("pw2"));
        assertTrue(page(main) instanceof SettingsFragment);
        assertEquals(str(R.string.title_settings), main.getTitle().toString());
        // All four inputs are cleared after a save, so the page is empty if it is shown again.
        assertEquals("", setup.firstInput.getText().toString() + setup.secondInput.getText()
                + setup.thirdInput.getText() + setup.fourthInput.getText());
    }

    @Test
    public void recreatedMainShowsTheSamePage() {
        ActivityController<NewMain> controller = start();
        // Passing through change-password first checks that recreation restores the last page
        // chosen, About, not an earlier one.
        select(controller.get(), 3);
        select(controller.get(), 5);
        NewMain main = controller.recreate().get();
        assertEquals(str(R.string.title_about), main.getTitle().toString());
        assertTrue(page(main) instanceof AboutFragment);
        // The drawer still switches pages after recreation.
        select(main, 2);
        assertTrue(page(main) instanceof FaqFragment);
    }
}
