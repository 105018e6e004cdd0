package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Shape catalogs of the server stand-in (getContentByCatalogId): one page (page from 1, item_count
 * per page) of the shapes of the asked catalog from data/shapes.json, with is_next_page; the
 * shapes' original_img paths become URLs of this server's /files/.
 */
public final class Shapes {
    private Shapes() {
    }

    static void register() {
        ContentServer.register("getContentByCatalogId", Shapes::page);
    }

    private static JsonObject page(Call call) throws ApiFailure {
        call.requireSession();
        int catalogId = call.intField("catalog_id", 0);
        int page = Math.max(1, call.intField("page", 1));
        int count = Math.max(1, call.intField("item_count", 20));
        JsonArray shapes = new JsonArray();
        try {
            for (JsonElement catalog : ContentServer.data("shapes.json").getAsJsonObject().getAsJsonArray("catalogs")) {
                if (catalog.getAsJsonObject().get("catalog_id").getAsInt() == catalogId) {
                    shapes = catalog.getAsJsonObject().getAsJsonArray("shapes");
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String base = "http://" + call.exchange.getRequestHeaders().getFirst("Host") + "/";
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(shapes.size(), page * count); i++) {
            JsonObject shape = shapes.get(i).getAsJsonObject().deepCopy();
            shape.addProperty("original_img", base + shape.get("original_img").getAsString());
            result.add(shape);
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        data.addProperty("is_next_page", page * count < shapes.size());
        return ContentServer.ok("data", data);
    }
}
