package contentserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's content server; not part of the app. A small HTTP server on this machine
 * (JDK HttpServer) that answers the app's API calls and serves the media placeholders under
 * stubs/server/files/ at /files/. Each API endpoint is registered under its name below API and
 * computes its answer from the request and the JSON files under stubs/server/data/. Every API
 * answer is HTTP 200 with {"code", "message", "cause"} and, on success, the endpoint's payload;
 * the app's GsonRequest turns a code other than 200 into an ApiError.
 */
public final class ContentServer {
    /** Path prefix of every API endpoint. */
    public static final String API = "/api/public/api/";
    /** Folder of data/ and files/ (the tests run in the project folder). */
    public static final File ROOT = new File(System.getProperty("contentserver.root", "stubs/server"));

    private static final Map<String, Endpoint> ENDPOINTS = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static ExecutorService executor;

    static {
        Sessions.register();
        Fonts.register();
        InhouseApps.register();
        BackgroundCatalogs.register();
        CardData.register();
        SampleCards.register();
        Shapes.register();
        Patterns.register();
        StockVideos.register();
        Music.register();
    }

    private ContentServer() {
    }

    /** An API endpoint: the answer to one call, or an ApiFailure. */
    public interface Endpoint {
        JsonObject answer(Call call) throws ApiFailure;
    }

    /** Registers (or replaces) the endpoint answering API + name. */
    public static void register(String name, Endpoint endpoint) {
        ENDPOINTS.put(API + name, endpoint);
    }

    /** Starts the server on the port of the given base URL (the app's server_base_url). */
    public static synchronized void start(String baseUrl) throws IOException {
        if (server != null) {
            return;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", URI.create(baseUrl).getPort()), 0);
        http.createContext("/", ContentServer::handle);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        server = http;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            Sessions.clear();
        }
    }

    /** A success answer: code 200 and the payload under the given key. */
    public static JsonObject ok(String key, JsonElement payload) {
        JsonObject answer = status(200, "Success", "");
        answer.add(key, payload);
        return answer;
    }

    /** Reads a JSON file of stubs/server/data/. */
    public static JsonElement data(String name) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(new File(ROOT, "data"), name).toPath());
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
    }

    static JsonObject status(int code, String message, String cause) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.addProperty("cause", cause);
        return answer;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(StaticFiles.PREFIX)) {
                StaticFiles.serve(exchange, path.substring(StaticFiles.PREFIX.length()));
                return;
            }
            Endpoint endpoint = ENDPOINTS.get(path);
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer;
            try {
                answer = endpoint.answer(new Call(exchange));
            } catch (ApiFailure failure) {
                answer = status(failure.code, failure.getMessage(), failure.errCause);
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server until stopped: the base URL is the argument or the app's server_base_url. */
    public static void main(String[] args) throws IOException {
        String baseUrl;
        if (args.length > 0) {
            baseUrl = args[0];
        } else {
            String settings = new String(Files.readAllBytes(new File("src/main/res/values/settings.xml").toPath()),
                    StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("name=\"server_base_url\"[^>]*>([^<]+)<").matcher(settings);
            if (!m.find()) {
                throw new IOException("server_base_url not found in settings.xml");
            }
            baseUrl = m.group(1).trim();
        }
        start(baseUrl);
        System.out.println("content server stand-in at " + baseUrl);
    }
}
