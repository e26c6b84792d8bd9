/*
 * Handles the popup menu that CaptureListAdapter shows for a long-pressed capture row. Each of the
 * three menu items passes the File stored as the anchor view's tag to AppSettings, for delete
 * confirmation, upload scheduling or sharing.
 */
package com.obnovel.mygateman.adapters;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.obnovel.mygateman.R;

import java.io.File;

final class CaptureMenuListener implements PopupMenu.OnMenuItemClickListener
{
    final CaptureListAdapter adapter;
    final View anchor;

    CaptureMenuListener(CaptureListAdapter adapter, View anchor)
    {
        this.adapter = adapter;
        this.anchor = anchor;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        int menuId = item.getItemId();

        if (menuId == R.id.big_context_delete)
        {
            com.obnovel.mygateman.prefs.AppSettings.confirmDeleteImage((File) anchor.getTag());
        } else if (menuId == R.id.big_context_save)
        {
            com.obnovel.mygateman.prefs.AppSettings.scheduleUpload((File) anchor.getTag());
        } else if (menuId == R.id.big_context_share)
        {
            com.obnovel.mygateman.prefs.AppSettings.shareImage(adapter.activity, (File) anchor.getTag());
        }

        // Returns true for every item, including ids not listed above, marking the click as
        // handled.
        return true;
    }
}
