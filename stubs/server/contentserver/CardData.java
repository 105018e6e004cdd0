package contentserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Card-data endpoint of the server stand-in (getJsonData): with a live session, answers the
 * template of the body's json_id from data/card_data.json under "data", with the prefix_url its
 * files hang off (this server's /files/: resource/, video/ and fonts/ below it). An unknown id
 * is a failure (code 404).
 */
public final class CardData {
    private CardData() {
    }

    static void register() {
        ContentServer.register("getJsonData", CardData::template);
    }

    private static JsonObject template(Call call) throws ApiFailure {
        call.requireSession();
        int jsonId = call.intField("json_id", 0);
        JsonElement templates;
        try {
            templates = ContentServer.data("card_data.json").getAsJsonObject().get("templates");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement element : templates.getAsJsonArray()) {
            JsonObject template = element.getAsJsonObject();
            if (template.get("json_id").getAsInt() == jsonId) {
                JsonObject answer = template.deepCopy();
                answer.addProperty("prefix_url", "http://" + call.exchange.getRequestHeaders().getFirst("Host") + StaticFiles.PREFIX);
                return ContentServer.ok("data", answer);
            }
        }
        throw new ApiFailure(404, "Template " + jsonId + " not found.", "");
    }
}
