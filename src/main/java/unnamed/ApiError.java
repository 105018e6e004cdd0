package unnamed;

import com.android.volley.VolleyError;

/**
 * A server answer whose code is not 200: the code (400 = session missing or expired, 401 = session
 * renewed, with the new token as the cause ...), the server's message and its cause.
 */
public class ApiError extends VolleyError {
    private final int code;
    private final String errCause;

    public ApiError(String message, int code, String errCause) {
        super(message);
        this.code = code;
        this.errCause = errCause;
    }

    public int getCode() {
        return code;
    }

    public String getErrCause() {
        return errCause;
    }
}
