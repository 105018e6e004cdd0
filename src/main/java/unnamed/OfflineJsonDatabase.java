/*
 * Reads the bundled offline template asset with Gson into a list of OfflineJsonItem entries, each
 * keeping its offline_json as a raw element for later parsing. Each call to getOfflineJsonList
 * opens and parses the asset afresh and never throws; any failure gives an empty list.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The offline templates shipped with the app: the entries of assets/offline_json/offline_templates.json.
 */
public class OfflineJsonDatabase {
    public static final String ASSET_PATH = "offline_json/offline_templates.json";
    public final Context context;

    public OfflineJsonDatabase(Context context) {
        this.context = context;
    }

    /** The entries of the asset; empty when it can't be read. */
    public ArrayList<OfflineJsonItem> getOfflineJsonList() {
        ArrayList<OfflineJsonItem> list = new ArrayList<>();
        // The asset is decoded as UTF-8, and try-with-resources closes the reader whether parsing
        // succeeds or fails.
        try (Reader reader = new InputStreamReader(context.getAssets().open(ASSET_PATH), StandardCharsets.UTF_8)) {
            ArrayList<OfflineJsonItem> read = new Gson().fromJson(reader, new TypeToken<ArrayList<OfflineJsonItem>>() {
            }.getType());
            // Gson yields null for an empty document, so this check keeps the returned list
            // non-null.
            if (read != null) {
                list.addAll(read);
            }
        } catch (Exception e) {
            // A missing asset or malformed JSON is only printed; since addAll is the last step,
            // the list is still empty here.
            e.printStackTrace();
        }
        return list;
    }
}
