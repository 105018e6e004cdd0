package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PagerInsetsListener implements OnApplyWindowInsetsListener {
    public final ViewPager pager;
    /**
     * Reused on every call. All four sides are overwritten before the loop reads them.
     */
    public final Rect insetsRect;

    public PagerInsetsListener(ViewPager pager) {
        this.pager = pager;
        insetsRect = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        WindowInsetsCompat applied = ViewCompat.w(v, insets);
        if (applied.h()) {
            return applied;
        }

        insetsRect.left = applied.d();
        insetsRect.top = applied.f();
        insetsRect.right = applied.e();
        insetsRect.bottom = applied.c();

        // keep the smallest insets that any child reports back
        int count = pager.getChildCount();
        // Every child is offered the same applied insets, not insets narrowed by an earlier child.
        // With no children, the four starting values pass through unchanged.
        for (int i = 0; i < count; i++) {
            WindowInsetsCompat result = ViewCompat.e(pager.getChildAt(i), applied);
            insetsRect.left = Math.min(result.d(), insetsRect.left);
            insetsRect.top = Math.min(result.f(), insetsRect.top);
            insetsRect.right = Math.min(result.e(), insetsRect.right);
            insetsRect.bottom = Math.min(
                    result.c(),
                    insetsRect.bottom
            );
        }
        return applied.i(
                insetsRect.left,
                insetsRect.top,
                insetsRect.right,
                insetsRect.bottom
        );
    }
}
