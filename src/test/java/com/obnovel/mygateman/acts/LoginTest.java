/*
 * Tests the login flow. On first run, with no password, login sends the user to setup. Setup
 * checks each field and stores password, email and answer. The login screen accepts only the
 * stored password, two back presses within the wait close it, and the forgot link opens its
 * screen. Tests that need an existing password save credentials before building a fresh
 * LoginActivity.
 */
package com.obnovel.mygateman.acts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.content.*;
import android.view.inputmethod.*;
import android.widget.*;
import com.obnovel.mygateman.*;
import com.obnovel.mygateman.prefs.*;
import org.junit.*;
import org.robolectric.*;

public class LoginTest extends AppTest {

    private LoginActivity login() {
        // setup() runs the whole lifecycle, so a redirect made at start-up is already queued when
        // the test reads it.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void setUp(SetupActivity setup, String pw, String pw2, String email, String answer) {
        // Fills setup's four fields in order and saves; setupRefusesEachBadField shows the order
        // in which they are checked.
        type(setup, R.id.setup_pw, pw);
        type(setup, R.id.setup_pw2, pw2);
        type(setup, R.id.setup_email, email);
        type(setup, R.id.setup_answer, answer);
        click(setup, R.id.setup_save);
    }

    @Test
    public void firstRunOpensSetupWhichStoresThePassword() {
        // With no saved credentials the login screen starts setup instead of asking for a
        // password.
        Intent next = shadowOf(login()).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, next).setup().get();
        // Back during first-run setup shows its toast.
        setup.onBackPressed();
        assertEquals(str(R.string.ujgs), toast());

        setUp(setup, "open sesame", "open sesame", "me@example.com", "blue");
        // A valid save finishes setup and stores all three values; a new login screen then starts
        // nothing.
        assertTrue(setup.isFinishing());
        assertTrue(AppSettings.verifyCredentials("open sesame"));
        assertTrue(AppSettings.verifyAppSecret("blue"));
        assertEquals("me@example.com", AppSettings.getUeValue());
        assertTrue(shadowOf(login()).getNextStartedActivity() == null);
    }

    @Test
    public void setupRefusesEachBadField() {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        // Each call fixes the previous fault and adds the next, so the toasts show the checks run
        // in order: empty password, mismatch, email, answer.
        setUp(setup, "", "", "me@example.com", "blue");
        assertEquals(str(R.string.setup_pwempty), toast());
        setUp(setup, "abc", "abd", "me@example.com", "blue");
        assertEquals(str(R.string.setup_pwmismatch), toast());
        setUp(setup, "abc", "abc", "me@example", "blue");
        assertEquals(str(R.string.unlock_wwve), toast());
        setUp(setup, "abc", "abc", "me@example.com", "");
        assertEquals(str(R.string.unlock_wwvsa), toast());
        // No bad attempt saves anything or leaves the screen.
        assertFalse(setup.isFinishing());
        assertFalse(AppSettings.isPasswordSet());
    }

    @Test
    public void storedPasswordOpensMainOthersDoNot() {
        AppSettings.saveCredentials("pw1", "me@example.com", "blue");
        LoginActivity login = login();
        type(login, R.id.si_pw, "pw2");
        click(login, R.id.si_li);
        assertEquals(str(R.string.txt_incorrectpwd), toast());
        // Reset clears the password field without leaving the screen.
        click(login, R.id.si_reset);
        assertEquals("", ((EditText) login.findViewById(R.id.si_pw)).getText().toString());
        assertFalse(login.isFinishing());

        type(login, R.id.si_pw, "pw1");
        // The keyboard Done action logs in the same way the button does.
        login.onEditorAction(login.findViewById(R.id.si_pw), EditorInfo.IME_ACTION_DONE, null);
        assertEquals(NewMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void secondBackSoonAfterCloses() {
        AppSettings.saveCredentials("pw1", "me@example.com", "blue");
        LoginActivity login = login();
        // The first back only warns; a second press before the counter resets finishes the screen.
        login.onBackPressed();
        assertEquals(str(R.string.txt_pressbackagain), toast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void backCountResetsAfterTheWait() throws InterruptedException {
        AppSettings.saveCredentials("pw1", "me@example.com", "blue");
        LoginActivity login = login();
        login.onBackPressed();
        // waitFor runs the main looper until the delayed reset clears backPressCount, after which
        // one press only warns again.
        waitFor(() -> LoginActivity.backPressCount == 0);
        login.onBackPressed();
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordOpensItsScreen() {
        AppSettings.saveCredentials("pw1", "me@example.com", "blue");
        LoginActivity login = login();
        click(login, R.id.si_bfp);
        assertEquals(ForgotPassword.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
