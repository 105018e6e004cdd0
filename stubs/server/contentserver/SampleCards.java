package contentserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The template catalog of the server stand-in (getSampleCards): with a live session, one page
 * (page, item_count) of the cards of the templates in data/card_data.json, as data.result with
 * is_next_page; each card has the template's json_id, is_free, is_featured and its sample image
 * as a full URL of this server's /files/resource/.
 */
public final class SampleCards {
    private SampleCards() {
    }

    static void register() {
        ContentServer.register("getSampleCards", SampleCards::answer);
    }

    private static JsonObject answer(Call call) throws ApiFailure {
        call.requireSession();
        JsonElement templates;
        try {
            templates = ContentServer.data("card_data.json").getAsJsonObject().get("templates");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String resources = "http://" + call.exchange.getRequestHeaders().getFirst("Host") + StaticFiles.PREFIX + "resource/";
        List<JsonElement> cards = new ArrayList<>();
        for (JsonElement element : templates.getAsJsonArray()) {
            JsonObject template = element.getAsJsonObject();
            JsonObject card = new JsonObject();
            card.add("json_id", template.get("json_id"));
            card.addProperty("sample_image", resources + template.get("sample_img").getAsString());
            card.add("is_free", template.get("is_free"));
            card.add("is_featured", template.get("is_featured"));
            cards.add(card);
        }
        return Fonts.page(call, cards, "result");
    }
}
