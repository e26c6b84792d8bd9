/*
 * Tests the forgot-password screen, where the stored email and secret answer together unlock
 * setting a new password. unlock saves known credentials, opens the screen through a controller
 * kept for recreation, fills both fields and presses unlock. The checks cover per-field error
 * marks and toasts, the keyboard Next action, a background check shown by a progress bar, the
 * success dialog surviving recreation, and a case-sensitive answer.
 */
package com.obnovel.mygateman.acts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.content.*;
import android.view.*;
import android.view.inputmethod.*;
import android.widget.*;
import com.obnovel.mygateman.*;
import com.obnovel.mygateman.prefs.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

public class ForgotPasswordTest extends AppTest {

    private ActivityController<ForgotPassword> controller;

    private ForgotPassword unlock(String email, String answer) {
        // Credentials are saved before the activity is built so the screen has stored values to
        // compare against.
        AppSettings.saveCredentials("pw1", "me@example.com", "blue");
        controller = Robolectric.buildActivity(ForgotPassword.class).setup();
        ForgotPassword screen = controller.get();
        type(screen, R.id.et_uem, email);
        type(screen, R.id.et_answer, answer);
        click(screen, R.id.btn_unlock);
        return screen;
    }

    private static boolean shown(ForgotPassword screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void eachBadFieldIsMarkedAndSaid() {
        // An email with no domain and a correct answer: only the email mark shows, with the email
        // toast.
        ForgotPassword screen = unlock("me@", "blue");
        assertTrue(shown(screen, R.id.field_err_indi1));
        assertFalse(shown(screen, R.id.field_err_indi3));
        assertEquals(str(R.string.unlock_wwve), toast());
        type(screen, R.id.et_uem, "me@example.com");
        type(screen, R.id.et_answer, "");
        click(screen, R.id.btn_unlock);
        assertFalse(shown(screen, R.id.field_err_indi1));
        assertTrue(shown(screen, R.id.field_err_indi3));
        assertEquals(str(R.string.unlock_wwvsa), toast());
        // With both fields bad at once, one combined toast replaces the per-field ones.
        type(screen, R.id.et_uem, "me");
        click(screen, R.id.btn_unlock);
        assertEquals(str(R.string.unlock_ensurebother), toast());
        // Failed validation never reaches the unlock check, so unlocked stays false.
        assertFalse(screen.unlocked);
    }

    @Test
    public void nextMovesToTheAnswerOnlyFromAValidEmail() {
        ForgotPassword screen = unlock("me@", "");
        TextView email = screen.findViewById(R.id.et_uem);
        email.requestFocus();
        // Next from an invalid email keeps focus on the email field; once the email is valid it
        // moves focus to the answer.
        screen.onEditorAction(email, EditorInfo.IME_ACTION_NEXT, null);
        assertTrue(email.hasFocus());
        type(screen, R.id.et_uem, "me@example.com");
        screen.onEditorAction(email, EditorInfo.IME_ACTION_NEXT, null);
        assertTrue(screen.findViewById(R.id.et_answer).hasFocus());
    }

    @Test
    public void storedEmailAndAnswerUnlockForANewPassword() throws InterruptedException {
        ForgotPassword screen = unlock("me@example.com", "blue");
        // The progress bar shows right after the click, so the check runs in the background and
        // waitFor lets it finish.
        assertTrue(shown(screen, R.id.pbar));
        waitFor(() -> screen.unlocked);
        assertFalse(shown(screen, R.id.pbar));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.successfulunlock), shadowOf(dialog).getTitle().toString());

        // After recreation a new success dialog instance is showing, so the unlocked state
        // outlives the configuration change.
        controller.recreate();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != dialog && again.isShowing());

        // Positive opens SetupActivity with the secure action and finishes this screen, so back
        // does not return here.
        press(again, DialogInterface.BUTTON_POSITIVE);
        Intent setup = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(str(R.string.action_secure), setup.getAction());
        assertTrue(controller.get().isFinishing());

        // Completes setup from that same intent; verifyCredentials then accepts the new password.
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class, setup).setup().get();
        type(activity, R.id.setup_pw, "pw2");
        type(activity, R.id.setup_pw2, "pw2");
        type(activity, R.id.setup_email, "me@example.com");
        type(activity, R.id.setup_answer, "blue");
        click(activity, R.id.setup_save);
        assertTrue(AppSettings.verifyCredentials("pw2"));
    }

    @Test
    public void wrongAnswerUnlocksNothing() throws InterruptedException {
        // Differs from the stored answer only in letter case, so the comparison is case-sensitive.
        ForgotPassword screen = unlock("me@example.com", "Blue");
        // With no dialog on a mismatch, the hidden progress bar marks the end of the check.
        waitFor(() -> !shown(screen, R.id.pbar));
        assertEquals(str(R.string.unlock_nomatch), toast());
        assertFalse(screen.unlocked);
    }
}
