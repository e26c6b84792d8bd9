/*
 * Builds an ExpandableListView in code and gives it the faq_questions and faq_answers string
 * arrays through FaqAdapter.
 */
package com.obnovel.mygateman.frags;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.obnovel.mygateman.R;
import com.obnovel.mygateman.adapters.FaqAdapter;

/**
 * The questions, each opening to its answer.
 */
public final class FaqFragment extends Fragment
{
    public static FaqFragment newInstance()
    {
        return new FaqFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ExpandableListView list = new ExpandableListView(getActivity());
        // Both arrays are read from resources again each time the view is created, so they follow
        // the current locale.
        list.setAdapter(new FaqAdapter(getResources().getStringArray(R.array.faq_questions),
                getResources().getStringArray(R.array.faq_answers)));
        return list;
    }
}
