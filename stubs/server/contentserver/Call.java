package contentserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** One API call to the server stand-in: its JSON body and its Bearer token. */
public final class Call {
    public final HttpExchange exchange;
    public final JsonObject body;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        JsonElement parsed = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        this.body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
    }

    /** The token of the "Authorization: Bearer <token>" header, or null. */
    public String token() {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        String token = header.substring("Bearer ".length()).trim();
        return token.isEmpty() ? null : token;
    }

    /** Checks the call's session token (see Sessions.check); endpoints that need a session call it first. */
    public void requireSession() throws ApiFailure {
        Sessions.check(token());
    }

    /** An int field of the body, or the default when it is absent or null. */
    public int intField(String name, int defaultValue) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? defaultValue : value.getAsInt();
    }

    /** A string field of the body, or the default when it is absent or null. */
    public String stringField(String name, String defaultValue) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? defaultValue : value.getAsString();
    }
}
