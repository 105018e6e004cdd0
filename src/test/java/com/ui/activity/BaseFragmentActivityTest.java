package com.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.digitalvideobusinesscardmaker.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {
    public static class HostedFragment extends Fragment {
    }

    @After
    public void tearDown() {
        BaseFragmentActivity.FRAGMENTS.remove(99);
    }

    @Test
    public void hostsTheFragmentChosenByTheExtraWithTheBundleAsArguments() {
        BaseFragmentActivity.FRAGMENTS.put(99, HostedFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("come_from", "font");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BaseFragmentActivity.class)
                .putExtra("EXTRA_FRAGMENT_SIGNUP", 99).putExtra("bundle", bundle);

        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
        Fragment hosted = activity.getSupportFragmentManager().findFragmentById(R.id.layoutFHostFragment);
        assertEquals(HostedFragment.class, hosted.getClass());
        assertEquals("font", hosted.getArguments().getString("come_from"));
    }
}
