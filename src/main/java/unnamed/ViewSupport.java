package unnamed;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/** View helpers of the shape-crop screens. */
public class ViewSupport {
    /**
     * Starts at 1. View ids must be positive, so 0 is never handed out.
     */
    public static final AtomicInteger nextGeneratedId = new AtomicInteger(1);

    /** Whether a view is attached to a window. */
    public static class AttachState {
        public static boolean isAttachedToWindow(View view) {
            return view.isAttachedToWindow();
        }
    }
}
