package android.support.v4.app;

/** Stand-in for the support library's FragmentActivity: the type the multipicker library's support-Fragment branch names, so its classes load; the app never uses it. */
public class FragmentActivity extends android.app.Activity {
}
