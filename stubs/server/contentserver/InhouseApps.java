package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The in-house app promotions (data/app_ads.json): the page asked for (page, item_count), with
 * each feature graphic as a full URL of this server's /files/.
 */
public final class InhouseApps {
    private InhouseApps() {
    }

    static void register() {
        ContentServer.register("getAppAds", InhouseApps::answer);
    }

    private static JsonObject answer(Call call) throws ApiFailure {
        int page = call.intField("page", 1);
        int count = call.intField("item_count", 10);
        if (page < 1 || count < 1) {
            throw new ApiFailure(422, "page and item_count must be at least 1.", "");
        }
        JsonArray all;
        try {
            all = ContentServer.data("app_ads.json").getAsJsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String files = "http://" + call.exchange.getRequestHeaders().getFirst("Host") + StaticFiles.PREFIX;
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
            JsonObject app = all.get(i).getAsJsonObject().deepCopy();
            JsonElement image = app.get("fg_compressed_img");
            if (image != null) {
                app.addProperty("fg_compressed_img", files + image.getAsString());
            }
            result.add(app);
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        data.addProperty("is_next_page", all.size() > page * count);
        return ContentServer.ok("data", data);
    }
}
