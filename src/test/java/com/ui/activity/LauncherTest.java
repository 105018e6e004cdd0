package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.digitalvideobusinesscardmaker.R;
import com.ui.BusinessCardApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void manifestLauncherStartsTheHomeScreen() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.digitalvideobusinesscardmaker");
        List<ResolveInfo> found = ApplicationProvider.getApplicationContext().getPackageManager()
                .queryIntentActivities(main, 0);
        assertEquals(NEWBusinessCardMainActivity.class.getName(), found.get(0).activityInfo.name);
        assertTrue(ApplicationProvider.getApplicationContext() instanceof BusinessCardApplication);

        NEWBusinessCardMainActivity home = Robolectric.buildActivity(NEWBusinessCardMainActivity.class, main)
                .setup().get();
        TextView title = home.findViewById(R.id.txtHomeTitle);
        assertEquals(home.getString(R.string.app_name), title.getText().toString());
    }
}
