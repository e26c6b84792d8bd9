package android.support.v7.a;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.t;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Stand-in for the support library's drawer toggle (shrunk name): c() puts a navigation icon on
 * the toolbar whose click opens or closes the drawer.
 */
public class d implements t {
    private final DrawerLayout drawer;
    private final Toolbar toolbar;

    public d(Activity activity, DrawerLayout drawer, Toolbar toolbar) {
        this.drawer = drawer;
        this.toolbar = toolbar;
    }

    public void c() {
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationContentDescription("Menu");
        toolbar.setNavigationOnClickListener(v -> {
            if (drawer.b()) drawer.a();
            else drawer.open();
        });
    }

    /** The toggle draws no animation, so an opened drawer changes nothing on it. */
    @Override
    public void a(View drawerView) {
    }
}
