package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared screen helpers: whether an activity can still be used, keyboard, permissions, sharing,
 * links and e-mail, duration texts ("m:ss" / "h:mm:ss"), dates, asset text and error-log texts.
 */
public class ActivityUtils {

    private static final String TAG = "ActivityUtils";

    /** Day format of the reward date kept in the settings (compared by day). */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * True while the context can show UI: not null, and when it is an activity, neither finishing
     * nor destroyed. Other contexts (the application) count as valid.
     */
    public static boolean isActivityValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /** Hides the soft keyboard from the focused view (or the window) of the activity. */
    public static void hideSoftKeyboard(Activity activity) {
        if (!isActivityValid(activity)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view the decor view's token is used, so there is always a window to
            // hide the keyboard from.
            view = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** True when every given permission is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        // With no permissions given, the loop doesn't run and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** A vertical grid of 3 columns, 4 in landscape. */
    public static RecyclerView.LayoutManager createGridLayoutManager(Context context) {
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return new GridLayoutManager(context, landscape ? 4 : 3, RecyclerView.VERTICAL, false);
    }

    /**
     * Formats milliseconds as "m:ss", or "h:mm:ss" from one hour on; negative values count as 0.
     * For example 65000 gives "1:05" and 3723000 gives "1:02:03".
     */
    public static String formatDuration(long millis) {
        // Integer division drops the milliseconds, so 65999 gives "1:05". A negative value gives
        // "0:00".
        long totalSeconds = Math.max(0L, millis) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        // Hours are not capped: 360000000 gives "100:00:00".
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /** Re-formats a duration text (see parseDuration) the way formatDuration(long) writes it. */
    public static String formatDuration(String duration) {
        return formatDuration(parseDuration(duration));
    }

    /** Formats a seconds text such as "3.25" (a waveform position) as a duration. */
    public static String formatDisplayText(String seconds) {
        try {
            // The value is rounded to whole milliseconds. Null or unreadable text comes back
            // exactly as it was given.
            return formatDuration(Math.round(Double.parseDouble(seconds.trim()) * 1000d));
        } catch (RuntimeException e) {
            return seconds;
        }
    }

    /**
     * Reads a duration text "[[h:]m:]s[.fraction]" (as formatDuration writes it) into milliseconds.
     * A plain number counts as seconds. Null, empty or unreadable text gives 0.
     */
    public static long parseDuration(String duration) {
        if (duration == null || duration.trim().isEmpty()) {
            return 0L;
        }
        // split drops trailing empty parts, so "1:" reads as 1 second. An empty leading part, as
        // in ":5", fails to parse and gives 0.
        String[] parts = duration.trim().split(":");
        if (parts.length > 3) {
            return 0L;
        }
        try {
            double seconds = 0d;
            for (String part : parts) {
                // Each part shifts the earlier ones by 60: "1:02:03" is (1 * 60 + 2) * 60 + 3 =
                // 3723 s. Fractions are read in any part, so "1:30.5" gives 90500.
                seconds = seconds * 60d + Double.parseDouble(part);
            }
            return Math.round(seconds * 1000d);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** Today as dateFormat writes it. */
    public static String getCurrentDate() {
        return dateFormat.format(new Date());
    }

    /** A string the app keeps in its default settings under key, or "" when there is none. */
    public static String getStoredString(Context context, String key) {
        // Gives "" rather than null when the key is missing. A key stored with another type makes
        // getString throw ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    /** The whole text of an asset file, or null when it can't be read. */
    public static String readAssetFile(Context context, String fileName) {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded once at the end, so a multi-byte character split across two
            // reads stays whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "readAssetFile: " + fileName, e);
            return null;
        }
    }

    /** Adds a leading '#' to a colour text that lacks one, so Color.parseColor reads it. */
    public static String normalizeColor(String color) {
        if (color != null && !color.startsWith("#")) {
            // Null and text already starting with '#' come back unchanged. "FF0000" gives
            // "#FF0000".
            return "#" + color.trim();
        }
        return color;
    }

    /**
     * Shares the file at fileUri (a "file://" or "content://" uri) through ACTION_SEND, to the app
     * packageName when it is given and installed, else through the system chooser.
     */
    public static void shareFile(Activity activity, String fileUri, String packageName) {
        if (!isActivityValid(activity) || fileUri == null) {
            return;
        }
        Uri uri = Uri.parse(fileUri);
        if ("file".equals(uri.getScheme())) {
            // a file of the app goes out as a content:// URI of its FileProvider
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(uri.getPath()));
        }
        String type = activity.getContentResolver().getType(uri);
        // When the resolver knows no type, it is guessed from the extension: ".mp4" and ".3gp"
        // count as video, anything else as image.
        if (type == null) {
            String lower = fileUri.toLowerCase(Locale.US);
            type = lower.endsWith(".mp4") || lower.endsWith(".3gp") ? "video/*" : "image/*";
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null && !packageName.isEmpty()) {
            intent.setPackage(packageName);
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                // The app isn't installed, so the package is cleared and the system chooser is
                // shown instead.
                intent.setPackage(null);
            }
        }
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** Opens url in a browser or the app that handles it. */
    public static void openUrl(Context context, String url) {
        if (!isActivityValid(context) || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "openUrl: no app for " + url, e);
        }
    }

    /** Opens an e-mail app with the address, subject and text filled in. */
    public static void sendEmail(Activity activity, String to, String subject, String body) {
        if (!isActivityValid(activity)) {
            return;
        }
        // ACTION_SENDTO with "mailto:" leaves only e-mail apps as handlers. EXTRA_EMAIL takes an
        // array of addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(Intent.createChooser(intent, subject));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "sendEmail: no e-mail app", e);
        }
    }

    /** Writes an error to the log. */
    public static void logException(Throwable throwable) {
        // String.valueOf writes "null" for a null throwable.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    /** Builds an error report with buildCrashLog and writes it to the log. */
    public static void reportError(String title, String function, String api, String error, int code, String appName, String details) {
        Log.e(TAG, buildCrashLog(title, function, api, error, code, appName, details));
    }

    /** The premium screen's billing error report, in the crash log's form. */
    public static String buildBillingLog(String title, String function, String api, String error, int code, String appName, String details) {
        return buildCrashLog(title, function, api, error, code, appName, details);
    }

    /** The multi-line error report the screens send to the crash log. */
    public static String buildCrashLog(String title, String function, String api, String error, int code, String appName, String details) {
        return new StringBuilder()
                .append("Title : ").append(title)
                .append("\nFunction : ").append(function)
                .append("\nApi_name : ").append(api)
                .append("\nError : ").append(error)
                .append("\nError_code : ").append(code)
                .append("\nApp_name : ").append(appName)
                .append("\nDetails : ").append(details)
                .toString();
    }

    /** The error report of a failed MediaStore insert: the uri and the values it was given. */
    public static String buildErrorMessage(Context context, String tag, Uri uri, ContentValues values, String error) {
        return new StringBuilder()
                .append("Title : ").append(tag)
                .append("\nFunction : saveToMediaStore")
                .append("\nUri : ").append(uri)
                .append("\nValues : ").append(values)
                .append("\nError : ").append(error)
                .append("\nPackage : ").append(context != null ? context.getPackageName() : null)
                .toString();
    }

    /** Cancels the queued network requests tagged with this tag (nothing for a null tag). */
    public static void cancelRequests(String tag) {
        if (tag != null) {
            RequestQueueHolder.cancelAll(tag);
        }
    }
}
