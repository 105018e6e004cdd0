package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.android.volley.Request;
import com.digitalvideobusinesscardmaker.R;
import com.google.gson.JsonObject;

import contentserver.ContentServer;
import contentserver.ServerRule;
import contentserver.Sessions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Context app = ApplicationProvider.getApplicationContext();

    private Object post(String name, String token, Class<?> type) throws InterruptedException {
        List<Object> answers = new ArrayList<>();
        GsonRequest<?> request = new GsonRequest<>(Request.Method.POST,
                app.getString(R.string.server_base_url) + "api/public/api/" + name, "{}", type,
                token == null ? null : Collections.singletonMap("Authorization", "Bearer " + token),
                answers::add, answers::add);
        request.setShouldCache(false);
        RequestQueueHolder.getInstance(app).getRequestQueue().add(request);
        ServerRule.await(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void guestLoginGivesASessionToken() throws Exception {
        SessionResponseSource login = (SessionResponseSource) post("doLoginForGuest", null, SessionResponseSource.class);
        String token = login.getResponse().getSessionToken();
        assertTrue(token.length() > 0);
        SessionResponseSource next = (SessionResponseSource) post("getSessionToken", null, SessionResponseSource.class);
        assertNotEquals(token, next.getResponse().getSessionToken());
    }

    @Test
    public void tokenCheckAnswersAsApiErrors() throws Exception {
        ContentServer.register("checked", call -> {
            call.requireSession();
            return ContentServer.ok("data", new JsonObject());
        });
        String token = ((SessionResponseSource) post("doLoginForGuest", null, SessionResponseSource.class))
                .getResponse().getSessionToken();
        assertTrue(post("checked", token, JsonObject.class) instanceof JsonObject);

        // no token: 400, the app asks for a new session
        assertEquals(400, ((ApiError) post("checked", null, JsonObject.class)).getCode());
        // expired: 401 with the renewed token as the cause, which then works
        Sessions.expire(token);
        ApiError expired = (ApiError) post("checked", token, JsonObject.class);
        assertEquals(401, expired.getCode());
        assertTrue(post("checked", expired.getErrCause(), JsonObject.class) instanceof JsonObject);
    }
}
