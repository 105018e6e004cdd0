package unnamed;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/** Pager adapter of fragment tabs (tabs hear setUserVisibleHint when shown). */
public abstract class FragmentTabAdapter extends FragmentStatePagerAdapter {
    /**
     * The one-argument super constructor keeps the setUserVisibleHint behaviour.
     */
    public FragmentTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
