package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obnovel.mygateman.R;

/**
 * Stand-in for the design library's NavigationView: a list holding the header layout (child 0 of
 * a.b) and a row for each item of the menu, both named by the layout's attributes.
 */
public class NavigationView extends ScrollView {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public static final class Presenter {
        public final LinearLayout b;

        Presenter(LinearLayout b) {
            this.b = b;
        }
    }

    public final Presenter a;
    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        a = new Presenter(new LinearLayout(context));
        a.b.setOrientation(LinearLayout.VERTICAL);
        addView(a.b);
        LayoutInflater.from(context).inflate(values.getResourceId(R.styleable.NavigationView_headerLayout, 0), a.b);
        menu = new PopupMenu(context, this).getMenu();
        a(values.getResourceId(R.styleable.NavigationView_menu, 0));
        values.recycle();
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Inflates the menu resource into the menu and redraws the rows. */
    public void a(int menuRes) {
        new MenuInflater(getContext()).inflate(menuRes, menu);
        a.b.removeViews(1, a.b.getChildCount() - 1);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setPadding(48, 36, 48, 36);
            row.setOnClickListener(v -> listener.onNavigationItemSelected(item));
            a.b.addView(row);
        }
    }
}
