package com.obnovel.mygateman.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovel.mygateman.R;
import com.obnovel.mygateman.acts.NewMain;
import com.obnovel.mygateman.prefs.AppSettings;
import com.obnovel.mygateman.prefs.GateWatchDatabase;
import com.obnovel.mygateman.frags.BigImageDialogFragment;
import com.obnovel.mygateman.frags.HomeFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The CaptureList (ExpandableListView) Adapter
 */
public final class CaptureListAdapter extends BaseExpandableListAdapter
        implements View.OnClickListener, View.OnLongClickListener
{
    /**
     * Activity context
     */
    Activity activity;
    /**
     * Array of days (folders)
     */
    File[] dayFolders = new File[0];

    /**
     * Constructor
     */
    public CaptureListAdapter()
    {
        // With this constructor the activity field stays null, and CaptureMenuListener hands that
        // field to shareImage for the share action.
        loadFolders();
    }

    /**
     * Constructor to pass in activity
     */
    public CaptureListAdapter(Activity activity)
    {
        loadFolders();
        this.activity = activity;
    }

    /**
     * Return the folder for this day (resolve groupPosition backwards)
     */
    private File getGroupFolder(int groupPosition)
    {
        File f = null;

        // Groups run in reverse of the sorted names, newest first. With 3 folders, group 0 maps to index 2
        // and group 2 to index 0. With no folders the result is null.
        if(dayFolders.length > 0)
            f = dayFolders[(dayFolders.length - groupPosition) - 1];

        return f;
    }

    /** Method to return a file for a day (Folder) */
    private File getChildFile(int groupPosition, int childPosition)
    {
        File result = getGroupFolder(groupPosition);
        File[] files = result.listFiles();
        Arrays.sort(files);

        // Children are reversed in the same way. With 5 files, child 0 maps to index 4. The folder
        // is listed again on every call, both here and in getChildrenCount.
        return files[(getChildrenCount(groupPosition) - 1) - childPosition];
    }

    /**
     * Take a file and generate the thumbnail for it inside the thumbnails directory
     *
     * @param originalImage the full-size image
     * @return File new thumbnail, or null if it could not be written
     */
    private static File createThumbnail(File originalImage)
    {
        // The thumbnail is 100 x 100 px, scaled and center-cropped by extractThumbnail whatever
        // the original's aspect.
        int thumbSize = 100;
        File results = null;

        Bitmap bmp = BitmapFactory.decodeFile(originalImage.getPath());
        // A file that is no image, or only partly written, gives no thumbnail.
        if (bmp == null) return null;
        Bitmap scaledBmp = ThumbnailUtils.extractThumbnail(bmp, thumbSize, thumbSize);

        //Save the file for later
        try {

            // The thumbnail takes the original's file name inside the thumbs directory, so an
            // existing file of that name is overwritten.
            results = new File(AppSettings.getThumbsDirectory(), originalImage.getName());
            FileOutputStream outputStream = new FileOutputStream(results);

            // The thumbnail is written as JPEG at quality 50, whatever the source format.
            scaledBmp.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
            // A null result leaves the row without a picture in getChildView.
            results = null;
        }

        return results;
    }

    /**
     * Load the list of capture folders and save the results into dayFolders
     */
    private void loadFolders()
    {
        // get list of folders

        File rootDir = AppSettings.getImagesDirectory();

        // If the images directory is absent, dayFolders keeps its prior value, the empty array on
        // construction.
        if (rootDir.exists() && rootDir.isDirectory())
        {
            dayFolders = rootDir.listFiles();
            Arrays.sort(dayFolders);
        }

        // ensure no empty folders.
        if (dayFolders.length > 0)
        {
            List<File> myFolders = new ArrayList<File>();

            for (File folder : dayFolders)
            {
                // Only directories with at least one entry are kept. Plain files at the root and
                // empty days are dropped, so no group has zero children.
                if (folder.isDirectory() && folder.list().length > 0)
                    myFolders.add(folder);
            }

            dayFolders = myFolders.toArray(new File[myFolders.size()]);
        }
    }

    @Override
    public final boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition)
    {
        return getChildFile(groupPosition, childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition)
    {
        return 0;
    }

    @Override
    public final View getChildView(int groupPosition, final int childPosition,
                                   boolean isLastChild, View convertView, ViewGroup parent)
    {
        File file = getChildFile(groupPosition, childPosition);
        View childView = convertView;

        if (childView == null)
        {
            LayoutInflater inflater = AppSettings.getLayoutInflater();
            childView = inflater.inflate(R.layout.home_expandinglist_childitem, null);
        }

        ImageView img = childView.findViewById(R.id.child_image);
        TextView tvAttemptType = childView.findViewById(R.id.child_tv_attempttype);
        TextView tvCaptureTime = childView.findViewById(R.id.child_tv_capturetime);

        //Get thumbnail image for displaying in list view
        File fThumb = new File(AppSettings.getThumbPath(file));
        // The thumbnail is built on first display of a row and reused on later binds.
        if (!fThumb.exists()){
            fThumb = createThumbnail(file);
        }

        // The tag carries the full-size file that onClick opens, so a recycled row never keeps
        // the previous capture's.
        img.setTag(file);

        // A zero-length thumbnail is treated like a missing one.
        if((fThumb != null) && (fThumb.length() > 0))
        {
            Drawable d = Drawable.createFromPath(fThumb.getPath());
            img.setImageDrawable(d);

            //add OnClickListener
            img.setOnClickListener(this);
        }
        else
        {
            // A recycled row must not keep the previous capture's picture.
            img.setImageDrawable(null);
        }

        //Get capture time
        SimpleDateFormat dateFormat;
        String capturedDate = null;

        String whatHappened = GateWatchDatabase.getWhatHappenedByPhoto(file.getPath());

        // A lastModified of 0 leaves the time blank. Only the time of day is shown, for example
        // 14:05:09, because the group header shows the day folder's name.
        if (file.lastModified() != 0)
        {
            dateFormat = new SimpleDateFormat("HH:mm:ss");
            capturedDate = dateFormat.format(new Date(file.lastModified()));
        }

        // A photo with no database entry gets an empty attempt label.
        tvAttemptType.setText(((whatHappened != null) ? AppSettings.attemptTypeLabel(whatHappened) : ""));
        tvCaptureTime.setText((capturedDate != null) ? capturedDate : "");

        // add file as tag for quick retrieval
        childView.setTag(file);
        childView.setOnClickListener(this);
        // The row is registered for the context menu on every bind, recycled rows included.
        HomeFragment.instance.registerForContextMenu(childView);
        childView.setOnLongClickListener(this);

        return childView;
    }

    @Override
    public final int getChildrenCount(int groupPosition)
    {
        File folder = getGroupFolder(groupPosition);

        // Every entry in the folder counts as a child, not only images.
        return folder.listFiles().length;
    }

    @Override
    public final long getCombinedChildId(long groupId, long childId)
    {
        return 0;
    }

    @Override
    public final long getCombinedGroupId(long groupId)
    {
        return 0;
    }

    @Override
    public final Object getGroup(int groupPosition)
    {
        return getGroupFolder(groupPosition);
    }

    @Override
    public final int getGroupCount()
    {
        return dayFolders.length;
    }

    @Override
    public final long getGroupId(int groupPosition)
    {
        return 0;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
                                   View convertView, ViewGroup parent)
    {
        View groupView = convertView;

        if (groupView == null)
        {
            LayoutInflater inflater = AppSettings.getLayoutInflater();
            groupView = inflater.inflate(R.layout.home_elv_headlayout, null);
        }

        TextView tv = groupView.findViewById(R.id.day_header);
        tv.setText(getGroupFolder(groupPosition).getName());
        tv.setTextColor(Color.BLACK);

        return groupView;
    }

    @Override
    public final boolean hasStableIds()
    {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return false;
    }

    @Override
    public final boolean isEmpty()
    {
        // Folders are loaded only in the constructors, so new captures appear only with a new
        // adapter.
        return (dayFolders.length <= 0);
    }

    @Override
    public final void onGroupCollapsed(int groupPosition)
    {

    }

    @Override
    public final void onGroupExpanded(int groupPosition)
    {

    }

    /**
     * Observers are not stored, so notifyDataSetChanged never reaches the list.
     */
    @Override
    public final void registerDataSetObserver(DataSetObserver observer)
    {
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer)
    {
    }

    /** OnClickListener stuff */

    @Override
    public final void onClick(View view)
    {
        // Only one big-image dialog at a time: while one is attached, clicks are ignored.
        if(!BigImageDialogFragment.attached){
            File file = (File) view.getTag();
            BigImageDialogFragment frag = BigImageDialogFragment.newInstance(file);
            frag.show(NewMain.fragmentManager, null);
        }
    }

    @Override
    public final boolean onLongClick(View v)
    {
        Context context = NewMain.instance;
        PopupMenu popup = new PopupMenu(context, v);

        // The listener gets the pressed view, whose tag must hold the capture File for the menu
        // actions.
        popup.setOnMenuItemClickListener(new CaptureMenuListener(this, v));
        popup.getMenuInflater().inflate(R.menu.context, popup.getMenu());
        popup.show();

        return true;
    }
}
