package unnamed;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** Pager adapter base of the font picker's tabs: keeps only the page shown and its neighbours resumed. */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    public BaseFragmentPagerAdapter(FragmentManager fm) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT: off-screen pages get setUserVisibleHint(false) calls
        // instead of a lifecycle change.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }
}
