package contentserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** Serves the media placeholders under stubs/server/files/ at /files/<path>. */
final class StaticFiles {
    static final String PREFIX = "/files/";

    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("png", "image/png");
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("webp", "image/webp");
        TYPES.put("svg", "image/svg+xml");
        TYPES.put("mp4", "video/mp4");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("m4a", "audio/mp4");
        TYPES.put("ttf", "font/ttf");
        TYPES.put("otf", "font/otf");
        TYPES.put("json", "application/json");
        TYPES.put("zip", "application/zip");
    }

    private StaticFiles() {
    }

    static void serve(HttpExchange exchange, String relative) throws IOException {
        File dir = new File(ContentServer.ROOT, "files").getCanonicalFile();
        File file = new File(dir, relative).getCanonicalFile();
        if (!file.toPath().startsWith(dir.toPath()) || !file.isFile()) {
            ContentServer.send(exchange, 404, "text/plain", ("no file " + relative).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getName();
        String type = TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        ContentServer.send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }
}
