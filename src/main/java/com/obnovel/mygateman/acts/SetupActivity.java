/*
 * Standalone screen for first-time setup: it shows the setup layout under its own toolbar and, as
 * the setup fragment's listener, closes only when onSetupCompleted is called, since back presses
 * just show a toast.
 */
package com.obnovel.mygateman.acts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.obnovel.mygateman.R;
import com.obnovel.mygateman.frags.SetupFragmentListener;
import com.obnovel.mygateman.prefs.AppSettings;

public class SetupActivity extends AppCompatActivity implements SetupFragmentListener {


    @Override
    public final void onSetupCompleted() {
        finish();
    }

    @Override
    public void onBackPressed() {
        AppSettings.showShortToast(R.string.ujgs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null skips restoring saved state, so the screen always starts fresh.
        super.onCreate(null);
        setContentView(R.layout.activity_setup);
        Toolbar toolbar = findViewById(R.id.stoolbar);
        setSupportActionBar(toolbar);

        setTitle(AppSettings.getString2(R.string.title_activity_setup));
    }

    @Override
    public void finish() {
        super.finish();
    }
}
