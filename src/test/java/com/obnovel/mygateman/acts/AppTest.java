/*
 * Subclasses get this @Before, which runs before their own setup, and static helpers that set text
 * and click views by id, read the latest toast, find and press dialogs, and poll for background
 * work. The helpers are static and package-visible so static helpers in subclasses, such as those
 * in NewMainTest, can call them.
 */
package com.obnovel.mygateman.acts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.os.*;
import android.widget.*;
import com.android.vending.billing.nes.*;
import com.obnovel.mygateman.frags.*;
import com.obnovel.mygateman.prefs.*;
import java.util.*;
import java.util.function.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.*;

/** Each test starts from a new install: the app's statics outlive Robolectric's reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void newInstall() {
        // Init comes first so that the resets below and each test's AppSettings calls use this
        // test's application.
        AppSettings.init(RuntimeEnvironment.getApplication());
        // Drops the database handle an earlier test left in the static field, so it is not reused
        // across applications.
        ReflectionHelpers.setStaticField(GateWatchDatabase.class, "database", null);
        ReflectionHelpers.setStaticField(Store.class, "selling", false);
        // The owned set is emptied in place rather than replaced, so anything already holding it
        // sees it empty.
        ReflectionHelpers.<Set<String>>getStaticField(Store.class, "owned").clear();
        // Public statics that carry between tests: premium and billing state, the back-press
        // counters behind the press-back-again warnings, and the attached flag of
        // BigImageDialogFragment.
        NewMain.premium = false;
        NewMain.billingHelper = null;
        NewMain.backPressCount = 0;
        LoginActivity.backPressCount = 0;
        BigImageDialogFragment.attached = false;
    }

    static String str(int id) {
        return AppSettings.getString2(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The newest dialog shown with this title, null when none. */
    static AlertDialog dialog(int title) {
        // The loop does not stop at the first match; later shown dialogs overwrite found. A dialog
        // with no title gives the string "null" and never matches a real title.
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && str(title).equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))
                found = (AlertDialog) dialog;
        return found;
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs whatever the click posted, such as an activity start or a
        // finish, before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background work is done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 polls 10 ms apart, about five seconds. Each poll idles the main looper so
        // results posted back from a background thread, such as onPostExecute or toasts, are
        // delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition is still false after the last poll.
        assertTrue(done.getAsBoolean());
    }
}
