package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Music endpoints of the server stand-in (the audio picker): getMusicCatalogs lists the categories
 * of the body's sub_category_id (1 music, 2 sound); getMusicByCatalogId answers one page (page,
 * item_count) of the body's catalog_id with is_next_page, each track's audio_file pointing at this
 * server's /files/. The track list needs a session token. Data: data/music.json.
 */
public final class Music {
    private Music() {
    }

    static void register() {
        ContentServer.register("getMusicCatalogs", Music::catalogs);
        ContentServer.register("getMusicByCatalogId", Music::tracks);
    }

    private static JsonObject catalogs(Call call) {
        int subCategory = call.intField("sub_category_id", 1);
        JsonArray list = new JsonArray();
        for (JsonElement catalog : music().getAsJsonArray("catalogs")) {
            if (catalog.getAsJsonObject().get("sub_category_id").getAsInt() == subCategory) {
                list.add(catalog);
            }
        }
        JsonObject response = new JsonObject();
        response.add("catalog_list", list);
        return ContentServer.ok("response", response);
    }

    private static JsonObject tracks(Call call) throws ApiFailure {
        call.requireSession();
        int catalogId = call.intField("catalog_id", 0);
        int page = Math.max(1, call.intField("page", 1));
        int count = Math.max(1, call.intField("item_count", 25));
        JsonArray all = new JsonArray();
        for (JsonElement track : music().getAsJsonArray("tracks")) {
            if (track.getAsJsonObject().get("catalog_id").getAsInt() == catalogId) {
                all.add(track);
            }
        }
        if (all.size() == 0) {
            throw new ApiFailure(404, "No music in this category.", "");
        }
        String filesUrl = "http://" + call.exchange.getRequestHeaders().getFirst("Host") + StaticFiles.PREFIX;
        JsonArray pageList = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
            JsonObject track = all.get(i).getAsJsonObject().deepCopy();
            track.addProperty("audio_file", filesUrl + track.remove("file").getAsString());
            pageList.add(track);
        }
        JsonObject response = new JsonObject();
        response.addProperty("is_next_page", page * count < all.size());
        response.add("music_list", pageList);
        return ContentServer.ok("response", response);
    }

    private static JsonObject music() {
        try {
            return ContentServer.data("music.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
