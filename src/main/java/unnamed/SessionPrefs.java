package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stock video library's own settings store: the day's free search count and the day-reset
 * time. Set up once by the Application; callers use getInstance().
 */
public class SessionPrefs {
    public static final String PREFS_NAME = "obstockvideo_prefs";
    private static SessionPrefs instance;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    private SessionPrefs(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // One editor is kept and reused for every write.
        this.editor = this.preferences.edit();
    }

    public static void init(Context context) {
        // Each call replaces the instance; getInstance returns null until init has run.
        instance = new SessionPrefs(context);
    }

    public static SessionPrefs getInstance() {
        return instance;
    }

    public int getSearchCount() {
        // Returns 0 until a count has been stored.
        return this.preferences.getInt("obstockvideo_search_count", 0);
    }

    public void setSearchCount(int count) {
        this.editor.putInt("obstockvideo_search_count", count);
        // commit writes synchronously, so the count is on disk when this returns.
        this.editor.commit();
    }
}
