/*
 * On Save, checks the form and only then stores the password, email and answer, and tells the host
 * through SetupFragmentListener. Each failed check shows one short toast and stores nothing.
 */
package com.obnovel.mygateman.frags;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obnovel.mygateman.R;
import com.obnovel.mygateman.prefs.AppSettings;

/**
 * Asks for a new password twice, an email and a secret answer, and stores them.
 */
public final class SetupFragment extends Fragment implements View.OnClickListener
{
    /**
     * Public so other code can read them: first and second hold the password and its repeat, third
     * the email, fourth the secret answer.
     */
    public EditText firstInput, secondInput, thirdInput, fourthInput;

    public static SetupFragment newInstance()
    {
        return new SetupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_setup, container, false);
        firstInput = view.findViewById(R.id.setup_pw);
        secondInput = view.findViewById(R.id.setup_pw2);
        thirdInput = view.findViewById(R.id.setup_email);
        fourthInput = view.findViewById(R.id.setup_answer);
        view.findViewById(R.id.setup_save).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v)
    {
        String password = firstInput.getText().toString();
        String email = thirdInput.getText().toString();
        String answer = fourthInput.getText().toString();

        // The checks run in order and stop at the first failure, so an empty password is reported
        // even when the email is also invalid.
        if (password.isEmpty())
            AppSettings.showShortToast(R.string.setup_pwempty);
        else if (!password.equals(secondInput.getText().toString()))
            AppSettings.showShortToast(R.string.setup_pwmismatch);
        else if (!AppSettings.isValidEmail(email))
            AppSettings.showShortToast(R.string.unlock_wwve);
        else if (answer.isEmpty())
            AppSettings.showShortToast(R.string.unlock_wwvsa);
        else
        {
            // The host must implement SetupFragmentListener. The cast runs after saving, so if it
            // fails the credentials are already stored.
            AppSettings.saveCredentials(password, email, answer);
            ((SetupFragmentListener) getActivity()).onSetupCompleted();
        }
    }
}
