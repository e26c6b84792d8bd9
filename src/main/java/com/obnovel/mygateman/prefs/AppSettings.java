/*
 * Static helpers that all work through the application Context saved by init. They cover values in
 * the private gateman SharedPreferences file, capture folders, toasts, the delete dialog, sharing,
 * device admin checks and a reminder alarm. Every method uses context, so calling one before init
 * throws a NullPointerException.
 */
package com.obnovel.mygateman.prefs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.obnovel.mygateman.R;
import com.obnovel.mygateman.acts.LoginActivity;
import com.obnovel.mygateman.acts.NewMain;
import com.obnovel.mygateman.frags.HomeFragment;
import com.obnovel.mygateman.recs.AdminReceiver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app's settings and shared helpers, on one SharedPreferences file. init must run first.
 */
public final class AppSettings
{
    /**
     * Holds the application context, not an activity, so keeping it in a static field does not
     * keep a screen alive.
     */
    public static Context context;
    /** The debug switch handed to the billing helper. */
    public static boolean publicKey = false;

    public static void init(Context ctx)
    {
        context = ctx.getApplicationContext();
    }

    static SharedPreferences prefs()
    {
        return context.getSharedPreferences("gateman", Context.MODE_PRIVATE);
    }

    private static void put(String key, boolean value)
    {
        // apply queues the write to disk and returns at once; later reads in this process see the
        // new value immediately.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString2(int resId)
    {
        return context.getString(resId);
    }

    public static void showShortToast(int resId)
    {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(int resId)
    {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static LayoutInflater getLayoutInflater()
    {
        return LayoutInflater.from(context);
    }

    public static boolean isPasswordSet()
    {
        // Checks only that the key is present, so even an empty stored password counts as set.
        return prefs().contains("password");
    }

    public static void saveCredentials(String password, String email, String answer)
    {
        // All three values go in one edit, so they are written together.
        prefs().edit().putString("password", password).putString("email", email)
                .putString("answer", answer).apply();
    }

    public static boolean verifyCredentials(String password)
    {
        // An exact, case-sensitive match. With no password stored the comparison is against null
        // and returns false; a null argument throws.
        return password.equals(prefs().getString("password", null));
    }

    public static boolean verifyAppSecret(String answer)
    {
        return answer.equals(prefs().getString("answer", null));
    }

    /** The stored email. */
    public static String getUeValue()
    {
        return prefs().getString("email", "");
    }

    public static boolean isValidEmail(String email)
    {
        // Uses the platform's EMAIL_ADDRESS pattern, which must match the whole string.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Holds one folder per day of captures. */
    public static File getImagesDirectory()
    {
        // Not created here, unlike the thumbs folder, so code that writes into it must create it
        // first.
        return new File(context.getFilesDir(), "captures");
    }

    public static File getThumbsDirectory()
    {
        File dir = new File(context.getCacheDir(), "thumbs");
        dir.mkdirs();
        return dir;
    }

    public static String getThumbPath(File image)
    {
        // Thumbnails use only the image's file name, so captures/d1/a.jpg and captures/d2/a.jpg
        // both map to thumbs/a.jpg.
        return new File(getThumbsDirectory(), image.getName()).getPath();
    }

    public static String attemptTypeLabel(String whatHappened)
    {
        // kinds and the attempt_labels array are matched by index, so both must list the six kinds
        // in the same order.
        int[] kinds = {R.string.gwa_ip, R.string.gwa_pc, R.string.gwa_sc, R.string.gwa_bwds,
                R.string.gwa_sr, R.string.gwa_bws};
        String[] labels = context.getResources().getStringArray(R.array.attempt_labels);
        // Compares whatHappened with each kind's current text; if gwa_sc matches, labels[2] is
        // returned. Text stored under another locale matches nothing and comes back unchanged.
        for (int i = 0; i < kinds.length; i++)
            if (getString2(kinds[i]).equals(whatHappened)) return labels[i];
        return whatHappened;
    }

    /** Asks, then deletes the image, its thumbnail and its rows, and reloads the list. */
    public static void confirmDeleteImage(final File image)
    {
        // Builds the dialog on NewMain.instance, so that activity must exist. Nothing is deleted
        // unless the positive button is pressed.
        new AlertDialog.Builder(NewMain.instance)
                .setMessage(getString2(R.string.delete_confirm))
                .setPositiveButton(getString2(R.string.delete), (dialog, which) -> {
                    // The delete results are ignored, so the rows are removed and
                    // HomeFragment.instance is reloaded even if a file remains.
                    image.delete();
                    new File(getThumbPath(image)).delete();
                    GateWatchDatabase.deleteByPhoto(image.getPath());
                    HomeFragment.instance.reload();
                })
                .setNegativeButton(getString2(R.string.cancel), null).show();
    }

    /** Copies the capture into the public Pictures folder off the main thread, then says so. */
    public static void scheduleUpload(final File image)
    {
        // Created on the calling thread and bound to the main looper, so the toast posted from the
        // worker shows on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            try
            {
                dir.mkdirs();
                // A file of the same name in Pictures is overwritten. On an IOException only a
                // stack trace is printed and no toast appears.
                Files.copy(image.toPath(), new File(dir, image.getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
                main.post(() -> showShortToast(R.string.saved));
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }).start();
    }

    public static void shareImage(Activity activity, File image)
    {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        activity.startActivity(Intent.createChooser(intent, getString2(R.string.share)));
    }

    public static boolean isLocationEnabled()
    {
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isLocationEnabled();
    }

    public static boolean shouldSendLocation()
    {
        // Defaults differ: sendlocation and drawnotified start false, while ratelater and
        // captureafterfirst start true.
        return prefs().getBoolean("sendlocation", false);
    }

    public static void setSendLocation(boolean on)
    {
        put("sendlocation", on);
    }

    /** On until the user rates or refuses. */
    public static boolean isRateLater()
    {
        return prefs().getBoolean("ratelater", true);
    }

    public static void setRateLater(boolean on)
    {
        put("ratelater", on);
    }

    public static boolean isDrawNotified()
    {
        return prefs().getBoolean("drawnotified", false);
    }

    public static void setDrawNotified(boolean on)
    {
        put("drawnotified", on);
    }

    public static boolean canCaptureAfterFirst()
    {
        return prefs().getBoolean("captureafterfirst", true);
    }

    public static void setCaptureAfterFirst(boolean on)
    {
        put("captureafterfirst", on);
    }

    public static boolean isTokenSentToServer()
    {
        return prefs().getBoolean("tokensent", false);
    }

    public static void setTokenSentToServer(boolean on)
    {
        put("tokensent", on);
    }

    private static DevicePolicyManager policyManager()
    {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    public static boolean isAdminActive()
    {
        return policyManager().isAdminActive(new ComponentName(context, AdminReceiver.class));
    }

    /** False when the app is not device admin, as then the password can't be checked. */
    public static boolean isPasswordSufficient()
    {
        try
        {
            return policyManager().isActivePasswordSufficient();
        } catch (SecurityException e)
        {
            return false;
        }
    }

    /** Reopens the app in a day, as a reminder. */
    public static void scheduleAlarm()
    {
        // Request code 0 and the same intent give the same PendingIntent, so a second call
        // replaces the earlier alarm. RTC does not wake the device; the alarm fires once the
        // device is awake after 24 hours have passed.
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, intent);
    }

    /** The stored id holds a space, so billing is skipped. */
    public static boolean containsSpace()
    {
        // Throws if PrefsHelper.getStoredId returns null.
        return PrefsHelper.getStoredId().contains(" ");
    }
}
