package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Background catalogs of the server stand-in (data/bg_catalogs.json): getCatalogsBySubCategoryId
 * answers the catalogs of the asked sub_category_id under data.catalog_list (without their
 * images); getImagesByCatalogId answers the asked catalog_id's backgrounds under data.image_list,
 * their video_file and web_thumbnail_img paths as URLs of this server's /files/. Both need a
 * session.
 */
public final class BackgroundCatalogs {
    private BackgroundCatalogs() {
    }

    static void register() {
        ContentServer.register("getCatalogsBySubCategoryId", BackgroundCatalogs::catalogs);
        ContentServer.register("getImagesByCatalogId", BackgroundCatalogs::images);
    }

    private static JsonArray subCategories() {
        try {
            return ContentServer.data("bg_catalogs.json").getAsJsonObject().getAsJsonArray("sub_categories");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject catalogs(Call call) throws ApiFailure {
        call.requireSession();
        int subCategoryId = call.intField("sub_category_id", 0);
        JsonArray list = new JsonArray();
        for (JsonElement sub : subCategories()) {
            if (sub.getAsJsonObject().get("sub_category_id").getAsInt() != subCategoryId) continue;
            for (JsonElement catalog : sub.getAsJsonObject().getAsJsonArray("catalogs")) {
                JsonObject item = catalog.getAsJsonObject().deepCopy();
                item.remove("images");
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("catalog_list", list);
        return ContentServer.ok("data", data);
    }

    static JsonObject images(Call call) throws ApiFailure {
        call.requireSession();
        int catalogId = call.intField("catalog_id", 0);
        String base = "http://" + call.exchange.getRequestHeaders().getFirst("Host") + "/";
        JsonArray list = new JsonArray();
        for (JsonElement sub : subCategories()) {
            for (JsonElement catalog : sub.getAsJsonObject().getAsJsonArray("catalogs")) {
                if (catalog.getAsJsonObject().get("catalog_id").getAsInt() != catalogId) continue;
                for (JsonElement image : catalog.getAsJsonObject().getAsJsonArray("images")) {
                    JsonObject item = image.getAsJsonObject().deepCopy();
                    item.addProperty("video_file", base + item.get("video_file").getAsString());
                    item.addProperty("web_thumbnail_img", base + item.get("web_thumbnail_img").getAsString());
                    list.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("image_list", list);
        return ContentServer.ok("data", data);
    }
}
