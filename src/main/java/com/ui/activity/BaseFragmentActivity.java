package com.ui.activity;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.digitalvideobusinesscardmaker.R;

import unnamed.BaseActivity;
import unnamed.FragmentTransactionHelper;
import unnamed.PremiumPurchaseFragment;
import unnamed.VideoToolsFragment;

/**
 * Hosts one fragment, chosen by the int extra EXTRA_FRAGMENT_SIGNUP, with the "bundle" extra as
 * its arguments. After a restart the fragment manager brings the fragment back itself.
 */
public class BaseFragmentActivity extends BaseActivity {
    public static final String EXTRA_FRAGMENT_SIGNUP = "EXTRA_FRAGMENT_SIGNUP";

    /** The fragment hosted for each value of EXTRA_FRAGMENT_SIGNUP; a screen adds its line here. */
    static final SparseArray<Class<? extends Fragment>> FRAGMENTS = new SparseArray<>();

    static {
        // Keys 4 and 6: EXTRA_FRAGMENT_SIGNUP values that other screens put in their intents.
        FRAGMENTS.put(4, PremiumPurchaseFragment.class);
        FRAGMENTS.put(6, VideoToolsFragment.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        // A missing extra (read as 0) or any unlisted value maps to null, and the host stays
        // empty.
        Class<? extends Fragment> fragmentClass = FRAGMENTS.get(getIntent().getIntExtra(EXTRA_FRAGMENT_SIGNUP, 0));
        if (savedInstanceState == null && fragmentClass != null) {
            // Built through the fragment factory, the same way the manager rebuilds it after a
            // restart, so the class needs a public no-argument constructor.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), fragmentClass.getName());
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
            FragmentTransactionHelper transaction = new FragmentTransactionHelper(getSupportFragmentManager());
            // The tag is the fragment's class name.
            transaction.replace(R.id.layoutFHostFragment, fragment, fragment.getClass().getName());
            transaction.commit();
        }
    }
}
