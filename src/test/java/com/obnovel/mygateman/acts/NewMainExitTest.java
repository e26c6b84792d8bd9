/*
 * Tests leaving the main screen and the prompts it raises. These are back closing the drawer or
 * leaving the change-password page before the press-back-again warning, the rate dialog on exit
 * with its three answers, the device-admin and device-password requests, and the drawer opening by
 * itself the first time. Screens are built and the drawer moved with NewMainTest's static helpers.
 */
package com.obnovel.mygateman.acts;

import static com.obnovel.mygateman.acts.NewMainTest.frames;
import static com.obnovel.mygateman.acts.NewMainTest.openDrawer;
import static com.obnovel.mygateman.acts.NewMainTest.page;
import static com.obnovel.mygateman.acts.NewMainTest.select;
import static com.obnovel.mygateman.acts.NewMainTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.app.admin.*;
import android.content.*;
import android.os.*;
import android.support.v4.view.*;
import android.support.v4.widget.*;
import android.view.*;
import com.obnovel.mygateman.*;
import com.obnovel.mygateman.frags.*;
import com.obnovel.mygateman.prefs.*;
import com.obnovel.mygateman.recs.*;
import java.time.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;

public class NewMainExitTest extends AppTest {

    /** Presses back twice on new main screens until the rate dialog comes, or gives up. */
    private static AlertDialog rateDialog(int tries) {
        // A screen that is not finishing after two presses is taken as the rate dialog having come
        // instead of the exit. backPressCount is static, so it is zeroed by hand before the next
        // screen's first press.
        for (int i = 0; i < tries; i++) {
            NewMain main = start().get();
            main.onBackPressed();
            main.onBackPressed();
            if (!main.isFinishing()) return dialog(R.string.title_rate);
            NewMain.backPressCount = 0;
        }
        return null;
    }

    @Test
    public void backClosesTheDrawerThenLeavesChangePasswordThenWarns() throws InterruptedException {
        NewMain main = start().get();
        // Back with the drawer open only closes it; frames lets the close slide finish.
        openDrawer(main);
        main.onBackPressed();
        frames(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Item 3 is the change-password page; back from it returns to Settings without counting a
        // press.
        select(main, 3);
        page(main);
        main.onBackPressed();
        assertTrue(page(main) instanceof SettingsFragment);
        assertEquals(0, NewMain.backPressCount);

        // Only back on Settings warns and counts; waitFor then needs the delayed reset to clear
        // the count.
        main.onBackPressed();
        assertEquals(str(R.string.txt_pressbackagain), toast());
        assertFalse(main.isFinishing());
        waitFor(() -> NewMain.backPressCount == 0);
    }

    @Test
    public void rateDialogOpensTheStoreOrStopsOrWaits() {
        // Up to 60 new screens are tried before the dialog comes.
        AlertDialog rate = rateDialog(60);
        // Neutral means later: the flag is set and NewMain.instance is null afterwards.
        press(rate, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(AppSettings.isRateLater());
        assertTrue(NewMain.instance == null);

        // Negative clears rate-later, and 15 further tries then bring no dialog, so refusing stops
        // the prompt.
        press(rateDialog(60), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(AppSettings.isRateLater());
        assertNull(rateDialog(15));

        // Setting rate-later again brings the prompt back.
        AppSettings.setRateLater(true);
        rate = rateDialog(60);
        NewMain main = NewMain.instance;
        // Positive starts a view intent for the app's store page, clears rate-later and finishes
        // the screen.
        press(rate, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.obnovel.mygateman", store.getDataString());
        assertFalse(AppSettings.isRateLater());
        assertTrue(main.isFinishing());
    }

    @Test
    public void notAdminAsksOncePerScreenAndSetsAReminder() {
        ActivityController<NewMain> controller = start();
        // A fresh start without device admin asks for it.
        AlertDialog ask = dialog(R.string.ttle_notdevadmin);
        // Pause and resume do not ask again: the same dialog is still the newest one with that
        // title.
        controller.pause().resume();
        assertEquals(ask, dialog(R.string.ttle_notdevadmin));
        // Asking also schedules an alarm as a reminder.
        assertNotNull(shadowOf((AlarmManager) controller.get().getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm());
        // Positive starts the system add-admin request naming AdminReceiver.
        press(ask, DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, intent.getAction());
        assertEquals(new ComponentName(controller.get(), AdminReceiver.class),
                intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        DevicePolicyManager policy = (DevicePolicyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Once admin is active and the password sufficient, a new main screen raises no new
        // request, so the newest match is still the old dialog.
        shadowOf(policy).setActiveAdmin(new ComponentName(controller.get(), AdminReceiver.class));
        shadowOf(policy).setActivePasswordSufficient(true);
        Robolectric.buildActivity(NewMain.class).setup();
        assertEquals(ask, dialog(R.string.ttle_notdevadmin));
    }

    @Test
    public void noDevicePasswordAsksToSetOneOrStopCapturing() {
        NewMain main = start().get();
        // With no device password the screen asks for one to be set.
        AlertDialog ask = dialog(R.string.msg_nodevicepassword);
        // Positive opens the system new-password settings and leaves capture-after-first on.
        press(ask, DialogInterface.BUTTON_POSITIVE);
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(AppSettings.canCaptureAfterFirst());

        // Negative on the next request turns capture-after-first off, and a new screen does not
        // ask again.
        press(dialog(R.string.msg_nodevicepassword), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(AppSettings.canCaptureAfterFirst());
        Robolectric.buildActivity(NewMain.class).setup();
        assertEquals(ask, dialog(R.string.msg_nodevicepassword));
    }

    @Test
    public void drawerBlinksOnceAtFirst() throws InterruptedException {
        // drawNotified is left false here, unlike in NewMainTest.start, so the automatic
        // first-open drawer runs.
        AppSettings.saveCredentials("pw1", "me@example.com", "blue");
        NewMain main = Robolectric.buildActivity(NewMain.class).setup().get();
        boolean[] opened = {false};
        // Records whether the drawer ever opened, since it is closed again by the end.
        main.drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawer) {
                opened[0] = true;
            }
        });
        // A second of looper time lets the delayed open fire; waitFor then waits for the notified
        // flag, and the two frames calls run the open and close slides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(AppSettings::isDrawNotified);
        frames(main);
        frames(main);
        assertTrue(opened[0]);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
    }
}
