package android.support.v4.content;

import android.content.Context;

/** Stand-in for the support library's ContextCompat: the permission check the multipicker library makes before it writes to external storage. */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
