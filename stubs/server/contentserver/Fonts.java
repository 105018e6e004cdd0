package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Font endpoints of the server stand-in, from data/fonts.json; each needs a live session.
 * getFontTags: one page (page, item_count) of tags, with is_next_page. searchFontFamilies: one
 * page of the families whose name or a tag contains search_category (any case), only the free
 * (is_free 1) or only the paid (is_free 0) ones where the request names is_free. getFontsByCatalogId:
 * the font files of family catalog_id, each with its URL under this server's /files/obfonts/.
 */
public final class Fonts {
    private Fonts() {
    }

    static void register() {
        ContentServer.register("getFontTags", Fonts::tags);
        ContentServer.register("searchFontFamilies", Fonts::search);
        ContentServer.register("getFontsByCatalogId", Fonts::download);
    }

    private static JsonObject fonts() {
        try {
            return ContentServer.data("fonts.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One page (page from 1, item_count, 10 unless asked) of the items as data.<key>, with is_next_page. */
    static JsonObject page(Call call, List<JsonElement> items, String key) {
        int page = Math.max(1, call.intField("page", 1));
        int count = Math.max(1, call.intField("item_count", 10));
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(items.size(), page * count); i++) {
            slice.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.add(key, slice);
        data.addProperty("is_next_page", page * count < items.size());
        return ContentServer.ok("data", data);
    }

    private static JsonObject tags(Call call) throws ApiFailure {
        call.requireSession();
        List<JsonElement> tags = new ArrayList<>();
        fonts().getAsJsonArray("tags").forEach(tags::add);
        return page(call, tags, "tag_list");
    }

    private static JsonObject search(Call call) throws ApiFailure {
        call.requireSession();
        String text = call.stringField("search_category", "").trim().toLowerCase(Locale.ROOT);
        int isFree = call.intField("is_free", -1);
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement element : fonts().getAsJsonArray("families")) {
            JsonObject family = element.getAsJsonObject();
            boolean match = family.get("name").getAsString().toLowerCase(Locale.ROOT).contains(text);
            for (JsonElement tag : family.getAsJsonArray("tags")) {
                match |= tag.getAsString().toLowerCase(Locale.ROOT).contains(text);
            }
            if (match && (isFree == -1 || isFree == family.get("is_free").getAsInt())) {
                JsonObject answer = new JsonObject();
                answer.add("catalog_id", family.get("catalog_id"));
                answer.add("name", family.get("name"));
                answer.addProperty("is_offline", 0);
                found.add(answer);
            }
        }
        return page(call, found, "font_family");
    }

    private static JsonObject download(Call call) throws ApiFailure {
        call.requireSession();
        int catalogId = call.intField("catalog_id", 0);
        String base = "http://" + call.exchange.getRequestHeaders().getFirst("Host") + StaticFiles.PREFIX + "obfonts/";
        for (JsonElement element : fonts().getAsJsonArray("families")) {
            JsonObject family = element.getAsJsonObject();
            if (family.get("catalog_id").getAsInt() == catalogId) {
                JsonArray list = new JsonArray();
                for (JsonElement font : family.getAsJsonArray("fonts")) {
                    JsonObject item = font.getAsJsonObject().deepCopy();
                    item.addProperty("catalog_id", catalogId);
                    item.addProperty("font_url", base + item.get("font_file").getAsString());
                    list.add(item);
                }
                JsonObject data = new JsonObject();
                data.add("font_list", list);
                return ContentServer.ok("data", data);
            }
        }
        throw new ApiFailure(404, "Font family " + catalogId + " not found.", "");
    }
}
