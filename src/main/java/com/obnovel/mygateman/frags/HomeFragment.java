/*
 * Shows the list built by CaptureListAdapter, with home_empty shown in its place when the list has
 * no rows. The latest instance is kept in a static field so other code can call reload.
 */
package com.obnovel.mygateman.frags;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.obnovel.mygateman.R;
import com.obnovel.mygateman.adapters.CaptureListAdapter;

/**
 * The captures, one group a day; a text when there are none.
 */
public final class HomeFragment extends Fragment
{
    public static HomeFragment instance;
    private ExpandableListView list;

    public static HomeFragment newInstance()
    {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Assigned on each view creation. reload uses list, which is only set here, so calling
        // reload through instance before this runs throws.
        instance = this;
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        list = view.findViewById(R.id.home_list);
        list.setEmptyView(view.findViewById(R.id.home_empty));
        reload();
        return view;
    }

    /** Lists the captures anew. */
    public void reload()
    {
        // Replaces the adapter instead of updating the old one, so each call builds a new
        // CaptureListAdapter.
        list.setAdapter(new CaptureListAdapter(getActivity()));
    }
}
