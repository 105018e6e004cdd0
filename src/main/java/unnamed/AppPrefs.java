package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The app's settings store (one SharedPreferences file): session token, prefix URL, reward date
 * and rewarded ids, the premium purchase flag with its purchase and product details, and the ids
 * of items unlocked by a reward. Set up once by the Application; callers use getInstance().
 */
public class AppPrefs {
    public static final String PREFS_NAME = "business_card_prefs";
    private static AppPrefs instance;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    private AppPrefs(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    public static void init(Context context) {
        instance = new AppPrefs(context);
    }

    public static AppPrefs getInstance() {
        return instance;
    }

    public String getSessionToken() {
        return this.preferences.getString("session_token", "");
    }

    public void setSessionToken(String sessionToken) {
        this.editor.putString("session_token", sessionToken);
        this.editor.commit();
    }

    public String getPrefixUrl() {
        return this.preferences.getString("prefix_url", "");
    }

    public void setRewardTime(String date) {
        this.editor.putString("reward_time", date);
        this.editor.commit();
    }

    public void addRewardedJsonId(String jsonId) {
        addToList("rewarded_json_ids", jsonId);
    }

    /** Remembers an item (background image or video id) unlocked by a reward. */
    public void addFreeItem(String itemId) {
        addToList("free_item_ids", itemId);
    }

    public String[] getFreeImageIds() {
        String ids = this.preferences.getString("free_item_ids", "");
        return ids.isEmpty() ? new String[0] : ids.split(",");
    }

    public String getUserToken() {
        return this.preferences.getString("user_token", "");
    }

    public int getUserStatus() {
        return this.preferences.getInt("user_status", 0);
    }

    public boolean isPurchased() {
        return this.preferences.getBoolean("is_purchased", false);
    }

    public void setPurchased(boolean purchased) {
        this.editor.putBoolean("is_purchased", purchased);
        this.editor.commit();
    }

    public String getPurchaseJson() {
        return this.preferences.getString("purchased_detail", "");
    }

    public void setPurchaseJson(String json) {
        this.editor.putString("purchased_detail", json);
        this.editor.commit();
    }

    public String getOneTimeDetailsJson() {
        return this.preferences.getString("remove_ads_purchase_details", "");
    }

    public String getMonthlyDetailsJson() {
        return this.preferences.getString("monthly_details", "");
    }

    public void setMonthlyDetailsJson(String json) {
        this.editor.putString("monthly_details", json);
        this.editor.commit();
    }

    public String getSixMonthDetailsJson() {
        return this.preferences.getString("six_month_details", "");
    }

    public void setSixMonthDetailsJson(String json) {
        this.editor.putString("six_month_details", json);
        this.editor.commit();
    }

    public String getTwelveMonthDetailsJson() {
        return this.preferences.getString("twelve_month_details", "");
    }

    public void setTwelveMonthDetailsJson(String json) {
        this.editor.putString("twelve_month_details", json);
        this.editor.commit();
    }

    private void addToList(String key, String id) {
        String ids = this.preferences.getString(key, "");
        for (String stored : ids.isEmpty() ? new String[0] : ids.split(",")) {
            if (stored.equals(id)) {
                return;
            }
        }
        this.editor.putString(key, ids.isEmpty() ? id : TextUtils.join(",", new String[]{ids, id}));
        this.editor.commit();
    }
}
