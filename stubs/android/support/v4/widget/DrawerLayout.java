package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's DrawerLayout: the last child is the drawer, hidden while
 * closed and shown over the content while open.
 */
public class DrawerLayout extends FrameLayout {
    private t listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View drawer() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        drawer().setVisibility(GONE);
    }

    /** Closes the drawer. */
    public void a() {
        drawer().setVisibility(GONE);
    }

    /** Whether the drawer is open. */
    public boolean b() {
        return drawer().getVisibility() == VISIBLE;
    }

    public void open() {
        drawer().setVisibility(VISIBLE);
        if (listener != null) listener.a(drawer());
    }

    public void setDrawerListener(t listener) {
        this.listener = listener;
    }
}
