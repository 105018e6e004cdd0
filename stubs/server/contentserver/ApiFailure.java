package contentserver;

/** An API answer with a code other than 200, its message and its cause (the app's ApiError). */
public class ApiFailure extends Exception {
    public final int code;
    public final String errCause;

    public ApiFailure(int code, String message, String errCause) {
        super(message);
        this.code = code;
        this.errCause = errCause;
    }
}
