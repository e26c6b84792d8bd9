package android.support.v4.widget;

import android.view.View;

/** Stand-in for the support library's drawer listener (shrunk name): told when the drawer opens. */
public interface t {
    void a(View drawerView);
}
