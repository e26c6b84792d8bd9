/*
 * Mirrors two stored flags in check boxes. onResume loads them from AppSettings, and any click
 * writes both back, so the boxes and the stored values agree after every change.
 */
package com.obnovel.mygateman.frags;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.obnovel.mygateman.R;
import com.obnovel.mygateman.acts.NewMain;
import com.obnovel.mygateman.prefs.AppSettings;

/**
 * Check boxes for capture-after-first and send-location, stored when the user changes them.
 */
public final class SettingsFragment extends Fragment implements View.OnClickListener
{
    private CheckBox captureAfterFirst, sendLocation;

    public static SettingsFragment newInstance()
    {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        captureAfterFirst = view.findViewById(R.id.chk_captureafterfirst);
        sendLocation = view.findViewById(R.id.chk_sendlocation);
        captureAfterFirst.setOnClickListener(this);
        sendLocation.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        captureAfterFirst.setChecked(AppSettings.canCaptureAfterFirst());
        sendLocation.setChecked(AppSettings.shouldSendLocation());
    }

    @Override
    public void onClick(View v)
    {
        // Both values are saved on either click; the box that did not change just rewrites its
        // current state.
        AppSettings.setCaptureAfterFirst(captureAfterFirst.isChecked());
        AppSettings.setSendLocation(sendLocation.isChecked());
        // Only turning send-location on asks NewMain to show its location-off dialog. Turning it
        // off, or clicking the other box, does not.
        if (v == sendLocation && sendLocation.isChecked())
            NewMain.showLocationOffDialog();
    }
}
