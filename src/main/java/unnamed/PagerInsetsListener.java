/*
 * Hands window insets to each child of a ViewPager so every child sees the full insets and no
 * earlier sibling can consume them. The pager's own default handling runs first, and insets it has
 * consumed are returned unchanged. The insets reported back are the smallest per side, with
 * insetsRect used as reusable scratch space.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

public class PagerInsetsListener implements OnApplyWindowInsetsListener {
    public final ViewPager pager;
    public final Rect insetsRect;

    public PagerInsetsListener(ViewPager pager) {
        this.pager = pager;
        insetsRect = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(v, insets);
        if (applied.isConsumed()) {
            return applied;
        }

        insetsRect.left = applied.getSystemWindowInsetLeft();
        insetsRect.top = applied.getSystemWindowInsetTop();
        insetsRect.right = applied.getSystemWindowInsetRight();
        insetsRect.bottom = applied.getSystemWindowInsetBottom();

        // keep the smallest insets that any child reports back
        int count = pager.getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child receives the same applied insets, not the previous child's result.
            // Example: with a top inset of 63, children returning 63 and 0 leave top at 0.
            WindowInsetsCompat result = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), applied);
            insetsRect.left = Math.min(result.getSystemWindowInsetLeft(), insetsRect.left);
            insetsRect.top = Math.min(result.getSystemWindowInsetTop(), insetsRect.top);
            insetsRect.right = Math.min(result.getSystemWindowInsetRight(), insetsRect.right);
            insetsRect.bottom = Math.min(
                    result.getSystemWindowInsetBottom(),
                    insetsRect.bottom
            );
        }
        // The per-side minimums replace the system window values in the insets passed up to the
        // pager's parent.
        return applied.replaceSystemWindowInsets(
                insetsRect.left,
                insetsRect.top,
                insetsRect.right,
                insetsRect.bottom
        );
    }
}
