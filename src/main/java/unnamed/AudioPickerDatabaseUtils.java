package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time stamps for the audio picker's tables. */
public class AudioPickerDatabaseUtils {
    public Context context;

    public AudioPickerDatabaseUtils(Context context) {
        this.context = context;
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", which sorts in time order as text. */
    public static String getCurrentDateTime() {
        // A new formatter per call, as SimpleDateFormat is not thread-safe; Locale.ENGLISH keeps
        // the digits ASCII in every device language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /** Now with milliseconds, so that two changes in one second still sort in order. */
    public static String getCurrentTime() {
        // The same text order holds: the fixed-width fields compare correctly as strings.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date());
    }
}
