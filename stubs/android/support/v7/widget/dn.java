package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Stand-in for the support library's popup menu (shrunk name), over the framework PopupMenu:
 * a is its context, b its menu, c.d() shows it and d is told of the clicked item.
 */
public class dn {
    public final Context a;
    public final Menu b;
    public final Popup c;
    public do_ d;

    public dn(Context context, View anchor) {
        PopupMenu popup = new PopupMenu(context, anchor);
        a = context;
        b = popup.getMenu();
        c = new Popup(popup);
        popup.setOnMenuItemClickListener(item -> d != null && d.a(item));
    }

    public static final class Popup {
        private final PopupMenu popup;

        Popup(PopupMenu popup) {
            this.popup = popup;
        }

        public void d() {
            popup.show();
        }
    }
}
