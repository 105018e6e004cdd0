/*
 * Gson model for the session answer; getSessionToken flattens the nested object, so callers such
 * as the font tab check a single string for null or empty.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The answer of the session-token and guest-login endpoints: response.session_token. */
public class SessionResponseSource extends BaseModel {
    @Expose
    @SerializedName("response")
    private SessionToken response;

    public SessionToken getResponse() {
        return response;
    }

    /** The issued session token, or null when the answer holds no response. */
    public String getSessionToken() {
        return response == null ? null : response.getSessionToken();
    }

    /** The session token the server issued. */
    public static class SessionToken {
        @Expose
        @SerializedName("session_token")
        private String sessionToken;

        public String getSessionToken() {
            return sessionToken;
        }
    }
}
