package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The font library's own settings store: the JSON of the downloaded fonts, the recent search tags
 * and the flag that asks the downloads tab to reload. Set up once by the Application; callers use
 * getInstance().
 */
public class PreferenceStore {
    public static final String PREFS_NAME = "obfontpicker_prefs";
    /**
     * Null until init runs; getInstance returns null before that.
     */
    private static PreferenceStore instance;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    private PreferenceStore(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // One shared editor; each setter commits, which writes synchronously on the calling
        // thread.
        this.editor = this.preferences.edit();
    }

    public static void init(Context context) {
        // A second init replaces the store.
        instance = new PreferenceStore(context);
    }

    public static PreferenceStore getInstance() {
        return instance;
    }

    public String getCachedFontJson() {
        // Empty string, not null, when nothing is cached.
        return this.preferences.getString("font_result_json", "");
    }

    public void saveFontResultJson(String json) {
        this.editor.putString("font_result_json", json);
        // commit returns only after the write, so a read right after sees the new JSON.
        this.editor.commit();
    }

    /** The recent search tags, newest first, as saved comma-joined under recent_history_list. */
    public ArrayList<String> getRecentTags() {
        String joined = this.preferences.getString("recent_history_list", "");
        ArrayList<String> tags = new ArrayList<>();
        if (!joined.isEmpty()) {
            // Tags must not contain commas. "a,b," reads back as two tags, since split drops
            // trailing empty parts.
            tags.addAll(Arrays.asList(joined.split(",")));
        }
        return tags;
    }

    public void setRefreshList(boolean refresh) {
        this.editor.putBoolean("is_refresh_list", refresh);
        this.editor.commit();
    }
}
