/*
 * Two buttons whose clicks go to the host activity through MoreFeaturesListener. Their enabled
 * state follows NewMain.isPremium, read on every resume and whenever updateButtons is called.
 * After a purchase the buttons stay enabled until one of those happens.
 */
package com.obnovel.mygateman.frags;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obnovel.mygateman.R;
import com.obnovel.mygateman.acts.NewMain;

/**
 * Upgrade and trial buttons, handed to the activity; both are off once premium.
 */
public final class MoreFeaturesFragment extends Fragment implements View.OnClickListener
{
    private Button upgrade, trial;

    public static MoreFeaturesFragment newInstance()
    {
        return new MoreFeaturesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_morefeatures, container, false);
        upgrade = view.findViewById(R.id.btn_upgrade);
        trial = view.findViewById(R.id.btn_trial);
        upgrade.setOnClickListener(this);
        trial.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        updateButtons();
    }

    public void updateButtons()
    {
        upgrade.setEnabled(!NewMain.isPremium());
        trial.setEnabled(!NewMain.isPremium());
    }

    @Override
    public void onClick(View v)
    {
        // The cast means the host activity must implement MoreFeaturesListener, or any click
        // throws ClassCastException.
        MoreFeaturesListener listener = (MoreFeaturesListener) getActivity();
        // Any click that is not from upgrade is taken as the trial button.
        if (v == upgrade) listener.onUpgradeRequested();
        else listener.onTrialRequested();
    }
}
