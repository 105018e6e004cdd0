package contentserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Session tokens of the server stand-in: the session-token and guest-login endpoints issue a new
 * token each; check() accepts a live token, answers 400 for a missing or unknown one (the app then
 * asks for a new session) and 401 for an expired one, with a renewed token as the cause (the app
 * stores the cause as its token and repeats the call). The lifetime is in data/session.json.
 */
public final class Sessions {
    private static final Map<String, Long> ISSUED = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private Sessions() {
    }

    static void register() {
        ContentServer.register("getSessionToken", Sessions::newSession);
        ContentServer.register("doLoginForGuest", Sessions::newSession);
    }

    private static JsonObject newSession(Call call) {
        JsonObject response = new JsonObject();
        response.addProperty("session_token", issue());
        return ContentServer.ok("response", response);
    }

    /** Issues a new token, valid for the lifetime from data/session.json. */
    public static String issue() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        ISSUED.put(token.toString(), System.currentTimeMillis() + lifetimeMillis());
        return token.toString();
    }

    /** Accepts a live token; else the 400 or 401 failure described above. */
    public static void check(String token) throws ApiFailure {
        if (token == null) {
            throw new ApiFailure(400, "Session token is missing.", "");
        }
        Long expires = ISSUED.get(token);
        if (expires == null) {
            throw new ApiFailure(400, "Session token is invalid.", "");
        }
        if (System.currentTimeMillis() >= expires) {
            ISSUED.remove(token);
            throw new ApiFailure(401, "Session token expired; use the renewed token.", issue());
        }
    }

    /** Ends a token's lifetime now (a test's way to an expired session). */
    public static void expire(String token) {
        ISSUED.replace(token, 0L);
    }

    static void clear() {
        ISSUED.clear();
    }

    private static long lifetimeMillis() {
        try {
            return ContentServer.data("session.json").getAsJsonObject().get("token_lifetime_minutes").getAsLong() * 60000L;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
