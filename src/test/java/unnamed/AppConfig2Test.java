package unnamed;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.digitalvideobusinesscardmaker.R;
import com.ui.BusinessCardApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfig2Test {

    @Test
    public void urlsComeFromTheServerSettingAndTheSavedPrefix() {
        BusinessCardApplication app = ApplicationProvider.getApplicationContext();
        String base = app.getString(R.string.server_base_url);
        assertEquals(base + "api/public/api/getSessionToken", AppConfig2.SESSION_TOKEN_URL);
        assertEquals(base + "files/resource/", AppConfig2.resourceUrl);

        AppPrefs.getInstance().editor.putString("prefix_url", base + "cdn/").commit();
        app.onCreate();
        assertEquals(base + "cdn/resource/", AppConfig2.resourceUrl);
        assertEquals(base + "cdn/video/", AppConfig2.videoUrl);
        assertEquals(base + "cdn/fonts/", AppConfig2.fontUrl);
    }
}
