/*
 * Hosts a tab bar and a non-swipeable pager with three background pickers: solid colours,
 * gradients and patterns. The pager adapter is created when the fragment attaches, the pages are
 * built after the view exists, and each page gets the listener held in the listener field. The
 * cancel button tells the host activity to reset its selection and pops the back stack. onDestroy
 * drops listeners, tabs, pages and references.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity;
import com.talrono.obshapecrop.ui.view.ObCShapeNonSwipeableViewPager;

import java.util.ArrayList;

public class BackgroundFragment extends Fragment implements View.OnClickListener {

    /**
     * Fully qualified class name, usable as a fragment tag.
     */
    public static final String CLASS_NAME = BackgroundFragment.class.getName();
    public TabLayout tabLayout;
    public ObCShapeNonSwipeableViewPager viewPager;
    public ImageView cancelButton;
    public TextView loadingIndicator;
    public BackgroundTabs pagerAdapter;
    /**
     * Must be set before onViewCreated runs, since that is when the value is copied into each
     * page; a later assignment does not reach pages already built.
     */
    public ProgressAdListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Uses the child fragment manager so the tab pages are owned by this fragment rather than
        // by the activity.
        this.pagerAdapter = new BackgroundTabs(getChildFragmentManager());
    }


    @Override
    public void onClick(View view) {
        // Only the cancel button is handled; clicks from other views are ignored.
        if (view.getId() == EditorViewIds.btnCancel) {
            // The listener is cast to ObCShapeMainActivity here, so when it is set it must be that
            // activity.
            if (this.listener != null) {
                ((ObCShapeMainActivity) this.listener).resetSelection();
            }
            try {
                // getFragmentManager returns null once the fragment is detached, which leads to
                // the first branch instead of a pop.
                FragmentManager m = getFragmentManager();
                if (m == null || m.getBackStackEntryCount() <= 0) {
                    getChildFragmentManager().getBackStackEntryCount();
                } else {
                    // Pops synchronously, so the back stack has changed by the time this call
                    // returns.
                    m.popBackStackImmediate();
                }
            } catch (Throwable th) {
                // Any failure while popping is printed and swallowed, so a click never crashes the
                // fragment.
                th.printStackTrace();
            }
        }
    }



    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Not attached to the parent yet; the fragment machinery adds the returned view itself.
        View rootView = layoutInflater.inflate(LayoutRes.ob_cs_sub_fragment_new, viewGroup, false);
        this.loadingIndicator = rootView.findViewById(EditorViewIds.loadingIndicator);
        this.viewPager = rootView.findViewById(EditorViewIds.viewpager);
        this.tabLayout = rootView.findViewById(EditorViewIds.tabLayout);
        this.cancelButton = rootView.findViewById(EditorViewIds.btnCancel);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the adapter lets it and the page fragments it lists be collected along with
        // this fragment.
        if (this.pagerAdapter != null) {
            this.pagerAdapter = null;
        }

        if (this.listener != null) {
            this.listener = null;
        }
        // Removing the click listener first stops the button from keeping this fragment reachable.
        if (this.cancelButton != null) {
            this.cancelButton.setOnClickListener(null);
            this.cancelButton = null;
        }
        // Clearing tab listeners before removing tabs keeps those listeners from firing during the
        // removal.
        if (this.tabLayout != null) {
            this.tabLayout.clearOnTabSelectedListeners();
            this.tabLayout.removeAllTabs();
            this.tabLayout = null;
        }
        // Detaching the adapter after removing the page views stops the pager from asking it for
        // more pages.
        if (this.viewPager != null) {
            this.viewPager.removeAllViews();
            this.viewPager.setAdapter(null);
            this.viewPager = null;
        }
        if (this.loadingIndicator != null) {
            this.loadingIndicator = null;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        try {
            // Pages are built only when the adapter and both views exist; otherwise the pager
            // stays empty, but the cancel button below is still wired.
            if (this.pagerAdapter != null && this.viewPager != null && this.tabLayout != null) {
                // Emptying both lists first keeps tabs from being duplicated when the view is
                // created again for the same fragment instance.
                this.pagerAdapter.fragments.clear();
                this.pagerAdapter.titles.clear();
                ColorPaletteFragment colorFragment = new ColorPaletteFragment();
                colorFragment.listener = this.listener;
                this.pagerAdapter.addFragment(colorFragment, getString(StringRes.ob_cs_color));
                GradientFragment gradientFragment = new GradientFragment();
                gradientFragment.listener = this.listener;
                this.pagerAdapter.addFragment(gradientFragment, getString(StringRes.ob_cs_gradients));
                ImageBackFragment patternFragment = new ImageBackFragment();
                // The pattern page keeps the same listener in a field named repository rather than
                // listener.
                patternFragment.repository = this.listener;
                this.pagerAdapter.addFragment(patternFragment, getString(StringRes.ob_cs_pattern));
                // A limit of 3 covers both neighbours of any page among the three, so all pages
                // stay created while switching tabs.
                this.viewPager.setOffscreenPageLimit(3);
                this.viewPager.setAdapter(this.pagerAdapter);
                // The tab labels come from the adapter's getPageTitle, in the order pages were
                // added.
                this.tabLayout.setupWithViewPager(this.viewPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.cancelButton != null) {
            this.cancelButton.setOnClickListener(this);
        }
    }

    /**
     * Inner, not static, so each adapter holds a reference to its fragment.
     */
    public class BackgroundTabs extends FragmentTabAdapter {
        /**
         * fragments and titles are parallel lists: index i of one matches index i of the other,
         * which addFragment keeps by appending to both together.
         */
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();
        /**
         * Tracks the page the pager last marked as primary; it stays null until the pager makes
         * that call.
         */
        public Fragment currentFragment;

        public BackgroundTabs(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The reference is replaced only when the pager reports a different page object.
            if (this.currentFragment != object) {
                this.currentFragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        /**
         * Pages must be added before the adapter is set on the pager, since getCount reads the
         * list size.
         */
        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }
    }
}
