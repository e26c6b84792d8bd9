/*
 * Tests the Home page's list of captured photos, which is built from day folders under the images
 * directory. It covers grouping by day newest first, thumbnails, the empty view, the full-size
 * image dialog, and the long-press menu for delete, save and share. withCaptures writes real JPEG
 * files and one database event before the main screen starts. home opens the page through the
 * drawer and expands every group so the capture rows exist as list children.
 */
package com.obnovel.mygateman.acts;

import static com.obnovel.mygateman.acts.NewMainTest.page;
import static com.obnovel.mygateman.acts.NewMainTest.select;
import static com.obnovel.mygateman.acts.NewMainTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.obnovel.mygateman.*;
import com.obnovel.mygateman.frags.*;
import com.obnovel.mygateman.prefs.*;
import java.io.*;
import java.text.*;
import java.util.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class CapturesTest extends AppTest {

    /**
     * Writes a real 300 by 200 JPEG under images/<day>/<name> and creates the day folder; that
     * size lets the tests tell the original from a 100 by 100 thumbnail.
     */
    private File capture(String day, String name) throws IOException {
        File file = new File(new File(AppSettings.getImagesDirectory(), day), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Two days of captures, an empty day and a stray file, shown on the Home page. */
    private ExpandableListView home(NewMain main) {
        // Drawer item 1 is the Home page, following the order checked in
        // NewMainTest.eachDrawerItemShowsItsPage.
        select(main, 1);
        ExpandableListView list = page(main).getView().findViewById(R.id.home_list);
        // Every group is expanded and the looper idled so the list lays out its rows; getChildAt
        // then indexes day headers and capture rows mixed, in display order.
        for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++)
            list.expandGroup(group);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Set by withCaptures; tests compare row tags with these files.
     */
    private File older, newer, newest;

    private NewMain withCaptures() throws IOException {
        // One capture on the earlier day and two on the later one, so order is checked both across
        // days and within a day.
        older = capture("2026-12-14", "080000.jpg");
        newer = capture("2026-12-15", "090000.jpg");
        newest = capture("2026-12-15", "100000.jpg");
        // An empty day folder and a plain file in the images root; neither is expected to show in
        // the list.
        new File(AppSettings.getImagesDirectory(), "2026-12-13").mkdirs();
        new File(AppSettings.getImagesDirectory(), "notes.txt").createNewFile();
        // Ties the older capture's path to the failed-unlock event so its row shows an attempt
        // type; the other captures have no event.
        GateWatchDatabase.add(str(R.string.gwa_ip), older.getPath());
        // The files and the event exist before the activity starts, so the page finds them when it
        // is first shown.
        return start().get();
    }

    @Test
    public void listsDaysAndCapturesNewestFirst() throws IOException {
        NewMain main = withCaptures();
        // Undecodable bytes under a capture-style name, written after start but before Home is
        // opened; row (1, 1) below shows it is still listed.
        File broken = new File(older.getParentFile(), "070000.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("half a jpeg".getBytes());
        }
        ExpandableListView list = home(main);
        // Two groups: only day folders with captures count, and the empty folder and the stray
        // file add none.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Visible rows from the top: the later day's header, its 100000 and 090000 captures, the
        // earlier day's header, then its 080000 capture.
        assertEquals("2026-12-15", ((TextView) list.getChildAt(0)).getText().toString());
        View first = list.getChildAt(1);
        assertEquals(newest, first.getTag());
        // The time shown comes from the file's last-modified time, formatted as hours, minutes and
        // seconds.
        assertEquals(new SimpleDateFormat("HH:mm:ss").format(new Date(newest.lastModified())),
                text(first, R.id.child_tv_capturetime));
        // A photo with no database event gets an empty type.
        assertEquals("", text(first, R.id.child_tv_attempttype));
        assertEquals(newer, list.getChildAt(2).getTag());
        assertEquals("2026-12-14", ((TextView) list.getChildAt(3)).getText().toString());
        // The event text stored for the older capture's path appears on its row.
        assertEquals("Failed unlock", text(list.getChildAt(4), R.id.child_tv_attempttype));
        // Makes Robolectric return null for bad image bytes, as a real decoder would.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Child 1 of the earlier day: the broken file was written last, but its smaller name puts
        // it after 080000, so order within a day follows the file name.
        View row = list.getExpandableListAdapter().getChildView(1, 1, true, null, list);
        assertEquals(broken, row.getTag());
        // An undecodable capture leaves the thumbnail empty, and the row is still built.
        assertNull(((ImageView) row.findViewById(R.id.child_image)).getDrawable());

        // After the list has been shown, the newest capture has a thumbnail file at getThumbPath,
        // 100 by 100 even though the source is 300 by 200.
        Bitmap thumb = BitmapFactory.decodeFile(AppSettings.getThumbPath(newest));
        assertEquals(100, thumb.getWidth());
        assertEquals(100, thumb.getHeight());
    }

    @Test
    public void noCapturesSaysSo() {
        // No files are written in this test, so Home has no groups and shows its empty view.
        NewMain main = start().get();
        assertEquals(View.VISIBLE, home(main).getEmptyView().getVisibility());
    }

    @Test
    public void tapShowsOneWholeImage() throws IOException {
        NewMain main = withCaptures();
        ImageView thumb = home(main).getChildAt(1).findViewById(R.id.child_image);
        // Two taps on the same thumbnail; the checks below expect only one dialog, so a tap while
        // one is attached adds none.
        for (int tap = 0; tap < 2; tap++) {
            thumb.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(BigImageDialogFragment.attached);
        BigImageDialogFragment big = null;
        int shown = 0;
        for (android.app.Fragment fragment : main.getFragmentManager().getFragments())
            if (fragment instanceof BigImageDialogFragment) {
                big = (BigImageDialogFragment) fragment;
                shown++;
            }
        assertEquals(1, shown);
        // A width of 300 shows the dialog holds the full capture, not the 100 pixel thumbnail.
        assertEquals(300, ((BitmapDrawable) ((ImageView) big.getView()).getDrawable()).getBitmap().getWidth());
    }

    private static void menu(View row, int item) {
        // performLongClick returns true only when a listener handled it. The menu then shows as a
        // ListView of MenuItems in the popup window Robolectric recorded last, and the entry with
        // the given id is clicked.
        assertTrue(row.performLongClick());
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < popup.getCount(); i++)
            if (((MenuItem) popup.getItemAtPosition(i)).getItemId() == item) popup.performItemClick(null, i, 0);
    }

    @Test
    public void deleteAsksThenRemovesTheCaptureEverywhere() throws IOException {
        NewMain main = withCaptures();
        ExpandableListView list = home(main);
        // Row 4 is the earlier day's only capture, the one tied to the event.
        menu(list.getChildAt(4), R.id.big_context_delete);
        // Nothing is removed until the confirmation's positive button is pressed.
        assertTrue(older.exists());
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Deleting removes the photo, its thumbnail and its event, and the earlier day's group
        // disappears because that capture was its only one.
        assertFalse(older.exists());
        assertFalse(new File(AppSettings.getThumbPath(older)).exists());
        assertNull(GateWatchDatabase.getWhatHappenedByPhoto(older.getPath()));
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void saveCopiesToPicturesAndShareOffersTheImage() throws Exception {
        NewMain main = withCaptures();
        ExpandableListView list = home(main);
        // Row 1 is the newest capture.
        menu(list.getChildAt(1), R.id.big_context_save);
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), newest.getName());
        // Saving runs off the main thread, and the saved toast marks its end, so waitFor polls for
        // the toast before the size is compared.
        waitFor(() -> str(R.string.saved).equals(toast()));
        // Equal lengths stand for a byte copy into the public Pictures directory under the same
        // name.
        assertEquals(newest.length(), copy.length());

        menu(list.getChildAt(1), R.id.big_context_share);
        // Share starts a chooser; the intent it wraps carries the capture as a file URI in
        // EXTRA_STREAM.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(newest), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
