package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * After a family's files are all downloaded: adds the family, with its fonts pointed at the
 * downloaded files, to the saved font list (the cached one, else the bundled ob_font_json.json),
 * in place of an older copy of it, and saves the list.
 */
public class BackgroundWork implements AsyncTaskRunner.BackgroundTask {
    public final FontSearchFragment fragment;
    private final FontFamily family;
    private final String bundledJson;

    public BackgroundWork(FontSearchFragment fragment) {
        this.fragment = fragment;
        // Taken when the task is made, so a later selection doesn't change this run.
        this.family = fragment.selectedFontFamily;
        // Read when the task is made, before doInBackground, as the fallback list.
        this.bundledJson = ActivityUtils.readAssetFile(fragment.activity, "ob_font_json.json");
    }

    @Override
    public Object doInBackground() {
        Gson gson = ObFontConfig.getInstance().getJsonParser();
        String saved = PreferenceStore.getInstance().getCachedFontJson();
        // An empty cache means no list has been saved yet, so the bundled one is the starting
        // point.
        JsonObject list = gson.fromJson(saved.isEmpty() ? bundledJson : saved, JsonObject.class);
        JsonArray families = list.getAsJsonObject("data").getAsJsonArray("font_family");
        // Walks backwards so removing an entry doesn't skip the next; every copy with this
        // catalog_id goes.
        for (int i = families.size() - 1; i >= 0; i--) {
            JsonElement id = families.get(i).getAsJsonObject().get("catalog_id");
            // Entries without a catalog_id are kept.
            if (id != null && !id.isJsonNull() && id.getAsInt() == family.getCatalogId()) {
                families.remove(i);
            }
        }
        JsonObject downloaded = gson.toJsonTree(family).getAsJsonObject();
        // addProperty replaces any is_offline the family's tree already had.
        downloaded.addProperty("is_offline", 0);
        // font_list is replaced with this catalog's downloaded fonts, which point at local files.
        downloaded.add("font_list", gson.toJsonTree(fragment.getDownloadedFontList(family.getCatalogId())));
        // Appended, so the family ends up last in the list.
        families.add(downloaded);
        // The edited list goes back to text and is parsed again before it is saved.
        fragment.saveFontResult(fragment.parseFontResult(list.toString()));
        return true;
    }
}
