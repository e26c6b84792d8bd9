package com.obnovel.mygateman.acts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovel.mygateman.R;

/**
 * Unlocking needs the email to equal the stored value exactly and the answer to pass
 * verifyAppSecret.
 */
public class ForgotPassword extends AppCompatActivity
        implements Button.OnClickListener, TextView.OnEditorActionListener
{

    WebView webView;
    ProgressBar progressBar;
    /**
     * Restored from the saved state. While true, every resume shows the success dialog and every
     * stop finishes the activity.
     */
    boolean unlocked = false;
    RelativeLayout rootLayout;
    private Button unlockButton;
    private TextView emailError, answerError;
    private EditText emailField, answerField;

    /**
     * Method to attempt unlock, will un-highlight fields if there was a previous error and add new
     * highlighting to fields found in error. A Toast will alert to problem.
     */
    private void attemptUnlock()
    {
        boolean validEmail = validateEmail();

        // Any non-empty text counts as an answer, whitespace included.
        boolean hasAnswer = (answerField.getText().toString().length() > 0);

        //reset highlighting
        answerError.setVisibility(hasAnswer ? View.GONE : View.VISIBLE);

        // Each failing combination gets its own toast. When both fields are valid, no toast is
        // shown and the check proceeds.
        if (!validEmail && !hasAnswer)
        {
            com.obnovel.mygateman.prefs.AppSettings.showLongToast(R.string.unlock_ensurebother);
        } else if (!validEmail && hasAnswer)
        {
            com.obnovel.mygateman.prefs.AppSettings.showShortToast(R.string.unlock_wwve);
        } else if (validEmail && !hasAnswer)
        {
            com.obnovel.mygateman.prefs.AppSettings.showShortToast(R.string.unlock_wwvsa);
        }

        if (validEmail && hasAnswer)
        {
            emailError.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the check task starts.
            imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);

            boolean answerMatches = com.obnovel.mygateman.prefs.AppSettings.verifyAppSecret(answerField.getText().toString());
            // String.equals is case-sensitive, so an email typed with different letter case does
            // not match.
            boolean emailMatches = com.obnovel.mygateman.prefs.AppSettings.getUeValue()
                    .equals(emailField.getText().toString());
            boolean readyToUnlock = answerMatches && emailMatches;
            // Both checks are done here, and the task receives only the combined result, false
            // included.
            new PasswordCheckTask(this).execute(readyToUnlock);
        }
    }

    /**
     * Method to display the correct screen for unlocking given a successful unlock.
     */
    final void showUnlockedDialog()
    {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(com.obnovel.mygateman.prefs.AppSettings.getString2(R.string.successfulunlock))
                .setMessage(com.obnovel.mygateman.prefs.AppSettings.getString2(R.string.unlock_successmsg))
                .setPositiveButton(com.obnovel.mygateman.prefs.AppSettings.getString2(R.string.unlock_optionsec),
                        new ForgotPasswordClickListener(this)).create();
        dialog.setOnDismissListener(new ForgotPasswordDismissListener(this));
        dialog.show();
    }

    /**
     * Opens the SetupActivity with the secure action so a new password can be set.
     */
    static void openSecureSetup(ForgotPassword activity)
    {
        Intent intent = new Intent(com.obnovel.mygateman.prefs.AppSettings.context, SetupActivity.class);
        intent.setAction(com.obnovel.mygateman.prefs.AppSettings.getString2(R.string.action_secure));
        // SINGLE_TOP reuses a SetupActivity already on top of the task instead of stacking a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Method to allow user to confirm a valid email address - will highlight field given invalid email address
     * and return correct boolean. Will highlight field in red given an invalid email or removes highlight if valid.
     *
     * @return boolean validEmail
     */
    private boolean validateEmail()
    {
        boolean valid = com.obnovel.mygateman.prefs.AppSettings.isValidEmail(emailField.getText().toString());

        //turn on error if invalid email
        emailError.setVisibility(valid ? View.GONE : View.VISIBLE);

        return valid;
    }

    /**
     * When a user clicks the unlock button
     */
    @Override
    public void onClick(View v)
    {
        attemptUnlock();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        setSupportActionBar(findViewById(R.id.toolbar));

        //find webview
        webView = findViewById(R.id.wv);

        // The key must match the one written in onSaveInstanceState, so the unlock survives
        // recreation such as rotation.
        if ((savedInstanceState != null) && savedInstanceState.containsKey("unlocked"))
        {
            unlocked = savedInstanceState.getBoolean("unlocked");
        }

        //find progress bar
        progressBar = findViewById(R.id.pbar);

        rootLayout = findViewById(R.id.theonetounlock);
        unlockButton = findViewById(R.id.btn_unlock);
        emailError = findViewById(R.id.field_err_indi1);
        answerError = findViewById(R.id.field_err_indi3);
        emailField = findViewById(R.id.et_uem);
        answerField = findViewById(R.id.et_answer);
        // Set up the unlock form.

        unlockButton.setOnClickListener(this);
        emailField.setOnEditorActionListener(this);
        answerField.setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyevent)
    {
        int resId = textView.getId();
        if (id == EditorInfo.IME_ACTION_NEXT)
        {
            if (resId == R.id.et_uem)
            {
                // Focus moves to the answer only when the email is valid. Otherwise it stays, with
                // a toast.
                if (validateEmail())
                {
                    emailField.clearFocus();
                    answerField.requestFocus();
                } else
                {
                    com.obnovel.mygateman.prefs.AppSettings.showShortToast(R.string.unlock_wwve);
                }
            }
        }

        if (id == EditorInfo.IME_ACTION_DONE)
        {
            if (resId == R.id.et_answer)
            {
                attemptUnlock();
            }
        }

        // Every action is consumed, so the keyboard's default handling never runs and focus moves
        // only through the code above.
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        //After a successful unlock, show the unlocked dialog again.
        if (unlocked)
            showUnlockedDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putBoolean("unlocked", unlocked);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        //after a successful unlock, close this activity.
        if (unlocked)
            finish();
    }

}
