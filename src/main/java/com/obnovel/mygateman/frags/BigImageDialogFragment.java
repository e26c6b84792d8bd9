/*
 * Shows a capture full size in a dialog. The file path travels in the argument Bundle, which
 * Fragment keeps when it recreates the dialog. The static attached flag lets other code see
 * whether such a dialog is showing.
 */
package com.obnovel.mygateman.frags;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows one capture whole. attached is true while one is attached.
 */
public final class BigImageDialogFragment extends DialogFragment
{
    /**
     * Static and shared by all instances: with two dialogs attached, the first detach already
     * clears it.
     */
    public static boolean attached = false;

    public static BigImageDialogFragment newInstance(File image)
    {
        BigImageDialogFragment fragment = new BigImageDialogFragment();
        Bundle args = new Bundle();
        args.putString("path", image.getPath());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        attached = true;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        attached = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ImageView image = new ImageView(getActivity());
        image.setAdjustViewBounds(true);
        // decodeFile returns null for a missing or unreadable file, which leaves the view blank;
        // the bitmap is decoded at full size without scaling.
        image.setImageBitmap(BitmapFactory.decodeFile(getArguments().getString("path")));
        return image;
    }
}
