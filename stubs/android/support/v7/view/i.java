package android.support.v7.view;

import android.content.Context;
import android.view.MenuInflater;

/** Stand-in for the support library's menu inflater (shrunk name): the framework one. */
public class i extends MenuInflater {

    public i(Context context) {
        super(context);
    }
}
