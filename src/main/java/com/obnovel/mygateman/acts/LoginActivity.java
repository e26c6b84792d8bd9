/*
 * Guards the app behind a password. On creation it initialises AppSettings with this activity,
 * sends the user to SetupActivity when no password is stored, and makes this class the listener
 * for the password field and three buttons. A correct password, from the sign-in button or the
 * keyboard's done action, opens NewMain and finishes this screen, while the forgot link opens
 * ForgotPassword. The static instance field points at the live activity from onCreate until finish
 * clears it, and a static counter makes a second back press close the screen.
 */
package com.obnovel.mygateman.acts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnovel.mygateman.R;

public class LoginActivity extends AppCompatActivity implements Button.OnClickListener, TextView.OnEditorActionListener
{

    //Singleton reference for proper closing
    public static LoginActivity instance;
    private EditText passwordField;
    /**
     * Static, so it is shared by every LoginActivity; onBackPressed compares it with 2, and
     * resetBackPressCount sets it back to 0.
     */
    static int backPressCount = 0;

    /**
     * Resets the back press counter.
     */
    static int resetBackPressCount()
    {
        backPressCount = 0;
        return 0;
    }

    /**
     * Method to process login: a correct password opens NewMain and closes this activity,
     * otherwise the user is told the password is incorrect.
     */
    private void attemptLogin()
    {
        // AppSettings.verifyCredentials alone decides the result; the field's text is passed as
        // typed, so an empty field is still checked.
        boolean verifiedPw = com.obnovel.mygateman.prefs.AppSettings.verifyCredentials(passwordField.getText().toString());

        if (verifiedPw)
        {
            Intent intent = new Intent(this, NewMain.class);
            startActivity(intent);
            // Hides the soft keyboard tied to the password field's window before this activity
            // finishes.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
            finish();

        } else
        {
            com.obnovel.mygateman.prefs.AppSettings.showShortToast(R.string.txt_incorrectpwd);
        }
    }

    @Override
    public void finish()
    {
        // Both attemptLogin and onBackPressed end here, so instance is null once this activity has
        // finished, whichever path closed it.
        instance = null;
        super.finish();
    }

    @Override
    public void onBackPressed()
    {
        backPressCount++;

        // Only a count of exactly 2 finishes; for example, the first press raises the count to 1
        // and shows the toast instead.
        if (backPressCount == 2)
        {
            finish();
        } else
        {
            com.obnovel.mygateman.prefs.AppSettings.showShortToast(R.string.txt_pressbackagain);
            new LoginDelayTask(this).execute();
        }
    }

    /**
     * Login/Reset button press delegation.
     * CASE: Reset -> a fresh start (clears password field)
     * CASE: Login -> attemptLogin()
     * CASE: Else -> Forget your password prompt
     */
    @Override
    public void onClick(View view)
    {
        int i = view.getId();

        // R.id.si_li is the sign-in button, R.id.si_reset empties the field, and R.id.si_bfp is
        // the forgot-password text.
        if (i == R.id.si_li)
        {
            attemptLogin();
        } else if (i == R.id.si_reset)
        {
            passwordField.setText("");
        } else if (i == R.id.si_bfp)
        {
            try
            {
                Thread.sleep(200);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            startActivity(new Intent(com.obnovel.mygateman.prefs.AppSettings.context, ForgotPassword.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // instance points at this activity until finish sets it back to null.
        instance = this;
        setContentView(R.layout.activity_login);
        // AppSettings is initialised with this activity before isPasswordSet and getString2 are
        // called below.
        com.obnovel.mygateman.prefs.AppSettings.init(this);
        // First run: with no password stored yet, setup comes first.
        if (!com.obnovel.mygateman.prefs.AppSettings.isPasswordSet())
            startActivity(new Intent(this, SetupActivity.class));

        //Use the toolbar as the action bar
        setSupportActionBar(findViewById(R.id.logintoolbar));
        setTitle(com.obnovel.mygateman.prefs.AppSettings.getString2(R.string.title_login));

        // Set up the login form.
        passwordField = findViewById(R.id.si_pw);
        passwordField.setOnEditorActionListener(this);

        Button signInButton, resetButton;
        TextView forgotPw;

        signInButton = findViewById(R.id.si_li);
        resetButton = findViewById(R.id.si_reset);
        forgotPw = findViewById(R.id.si_bfp);

        forgotPw.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyevent)
    {
        int resId = textView.getId();
        if (id == EditorInfo.IME_ACTION_DONE)
        {
            if (resId == R.id.si_pw)
            {
                attemptLogin();
            }
        }

        // Returns true for every action, not only done on the password field, so each editor
        // action counts as handled.
        return true;
    }
}
