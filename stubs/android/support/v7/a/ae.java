package android.support.v7.a;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's activity (shrunk name): the framework Activity, whose
 * a(Toolbar) makes the toolbar the action bar.
 */
public class ae extends Activity {

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
