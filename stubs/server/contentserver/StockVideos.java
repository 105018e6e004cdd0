package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Locale;

/**
 * Stock video search of the server stand-in (getVideosFromPixabay): the stock videos of
 * data/stock_videos.json whose tags hold every word of search_query (all of them for an empty
 * query), one page (page from 1, per_page of the data file) as data.result {total, totalHits,
 * hits} with data.is_next_page; the videos' file paths become URLs of this server's /files/.
 */
public final class StockVideos {
    private StockVideos() {
    }

    static void register() {
        ContentServer.register("getVideosFromPixabay", StockVideos::search);
    }

    private static JsonObject search(Call call) throws ApiFailure {
        call.requireSession();
        int page = Math.max(1, call.intField("page", 1));
        String[] words = call.stringField("search_query", "").trim().toLowerCase(Locale.ROOT).split("\\s+");
        JsonObject stock;
        try {
            stock = ContentServer.data("stock_videos.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int perPage = stock.get("per_page").getAsInt();
        JsonArray matching = new JsonArray();
        for (JsonElement hit : stock.getAsJsonArray("hits")) {
            String tags = hit.getAsJsonObject().get("tags").getAsString().toLowerCase(Locale.ROOT);
            boolean matches = true;
            for (String word : words) {
                matches &= tags.contains(word);
            }
            if (matches) {
                matching.add(hit);
            }
        }
        String base = "http://" + call.exchange.getRequestHeaders().getFirst("Host") + "/";
        JsonArray hits = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(matching.size(), page * perPage); i++) {
            JsonObject hit = matching.get(i).getAsJsonObject().deepCopy();
            for (String size : new String[]{"large", "medium", "small", "tiny"}) {
                JsonObject file = hit.getAsJsonObject("videos").getAsJsonObject(size);
                file.addProperty("url", base + file.get("url").getAsString());
            }
            hits.add(hit);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", matching.size());
        result.addProperty("totalHits", matching.size());
        result.add("hits", hits);
        JsonObject data = new JsonObject();
        data.add("result", result);
        data.addProperty("is_next_page", page * perPage < matching.size());
        return ContentServer.ok("data", data);
    }
}
