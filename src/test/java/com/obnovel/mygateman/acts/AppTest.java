package com.obnovel.mygateman.acts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.android.vending.billing.nes.Store;
import com.obnovel.mygateman.frags.BigImageDialogFragment;
import com.obnovel.mygateman.prefs.AppSettings;
import com.obnovel.mygateman.prefs.GateWatchDatabase;

import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Each test starts from a new install: the app's statics outlive Robolectric's reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void newInstall() {
        AppSettings.init(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(GateWatchDatabase.class, "database", null);
        ReflectionHelpers.setStaticField(Store.class, "selling", false);
        ReflectionHelpers.<Set<String>>getStaticField(Store.class, "owned").clear();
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
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && str(title).equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))
                found = (AlertDialog) dialog;
        return found;
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background work is done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
