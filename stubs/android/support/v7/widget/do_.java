package android.support.v7.widget;

import android.view.MenuItem;

/** Stand-in for the support library's popup menu item listener (shrunk name). */
public interface do_ {
    boolean a(MenuItem item);
}
