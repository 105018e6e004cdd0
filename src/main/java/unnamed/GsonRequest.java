/*
 * The caller's JSON body is sent as UTF-8, with the given headers or, when they are null, Volley's
 * defaults. On Volley's network side, parseNetworkResponse parses the answer text into a JSON tree
 * once, reads it as BaseModel to check the status, then converts the same tree into T. A success
 * goes to the listener through deliverResponse, and an ApiError or ParseError goes to the error
 * listener given to the constructor.
 */
package unnamed;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request that sends a JSON body with the given headers and parses the JSON answer into
 * T with Gson. An answer whose code is not 200 is delivered as an ApiError. extraParams hold the
 * API name and request JSON for the log when an answer can't be parsed; a soft cache interval
 * keeps a cached answer fresh for that many milliseconds. The cache key takes the body, so two
 * requests to one URL with different bodies keep their own answers.
 */
public class GsonRequest<T> extends Request<T> {
    private static final String TAG = "GsonRequest";

    /**
     * Each request has its own Gson; requests share no state.
     */
    private final Gson gson = new Gson();
    private final String body;
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    /**
     * 0, the default, leaves the expiry from the server's cache headers unchanged.
     */
    private long softCacheInterval;

    public Map<String, String> extraParams = new HashMap<>();

    public GsonRequest(int method, String url, String body, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
    }

    public void setSoftCacheInterval(long softCacheInterval) {
        this.softCacheInterval = softCacheInterval;
    }

    @Override
    public String getCacheKey() {
        // A newline separates the URL from the body; with a null body the key is Volley's plain
        // one.
        return body == null ? super.getCacheKey() : super.getCacheKey() + "\n" + body;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Given headers replace Volley's defaults outright; they are not merged.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null body sends none; the UTF-8 bytes match the charset declared in
        // getBodyContentType.
        return body == null ? null : body.getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, or UTF-8 when the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            JsonElement tree = JsonParser.parseString(json);
            // A null code counts as success, so answers without a status field pass on to the T
            // conversion.
            BaseModel status = gson.fromJson(tree, BaseModel.class);
            if (status.getCode() != null && status.getCode() != 200) {
                // For an answer {"code":401,...} this gives ApiError code 401, which the caller
                // can tell apart from network failures.
                return Response.error(new ApiError(status.getMessage(), status.getCode(), status.getCause()));
            }
            Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
            if (softCacheInterval > 0 && entry != null) {
                // Soft and hard expiry are both set to now plus the interval: with 60000 a cached
                // answer is used for one minute and then fetched again. When parseCacheHeaders
                // gives null, the interval is skipped.
                entry.softTtl = System.currentTimeMillis() + softCacheInterval;
                entry.ttl = entry.softTtl;
            }
            return Response.success(gson.fromJson(tree, clazz), entry);
        } catch (Exception e) {
            Log.e(TAG, "can't parse the answer of " + extraParams, e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this only on success, with the T built in parseNetworkResponse.
        listener.onResponse(response);
    }
}
