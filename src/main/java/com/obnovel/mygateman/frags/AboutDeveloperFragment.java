/*
 * Builds its whole view in code, as a padded TextView holding the developer text resource, so no
 * layout file or saved state is used.
 */
package com.obnovel.mygateman.frags;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnovel.mygateman.R;

/**
 * A few words on the developer.
 */
public final class AboutDeveloperFragment extends Fragment
{
    public static AboutDeveloperFragment newInstance()
    {
        return new AboutDeveloperFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        TextView text = new TextView(getActivity());
        // The padding is in raw pixels, 48 on each side, so it looks smaller on denser screens.
        text.setPadding(48, 48, 48, 48);
        text.setText(R.string.txt_aboutdeveloper);
        return text;
    }
}
