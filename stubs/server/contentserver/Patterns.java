package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Pattern images of the server stand-in (getImagesByCatalogId): the images of the asked catalog
 * from data/patterns.json under data.image_list, their original_img paths as URLs of this
 * server's /files/. Another catalog id is a background catalog's (BackgroundCatalogs).
 */
public final class Patterns {
    private Patterns() {
    }

    static void register() {
        ContentServer.register("getImagesByCatalogId", Patterns::images);
    }

    private static JsonObject images(Call call) throws ApiFailure {
        call.requireSession();
        int catalogId = call.intField("catalog_id", 0);
        String base = "http://" + call.exchange.getRequestHeaders().getFirst("Host") + "/";
        JsonArray list = new JsonArray();
        try {
            for (JsonElement catalog : ContentServer.data("patterns.json").getAsJsonObject().getAsJsonArray("catalogs")) {
                if (catalog.getAsJsonObject().get("catalog_id").getAsInt() != catalogId) continue;
                for (JsonElement image : catalog.getAsJsonObject().getAsJsonArray("images")) {
                    JsonObject item = image.getAsJsonObject().deepCopy();
                    item.addProperty("original_img", base + item.get("original_img").getAsString());
                    list.add(item);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (list.size() == 0) {
            return BackgroundCatalogs.images(call);
        }
        JsonObject data = new JsonObject();
        data.add("image_list", list);
        return ContentServer.ok("data", data);
    }
}
