package android.support.v4.app;

/** Stand-in for the support library's Fragment: the multipicker library's pickers have constructors taking it; the app uses their Activity constructors. */
public class Fragment {
}
