package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsTest {

    @Test
    public void durationTextsFormatAndParseBack() {
        assertEquals("0:00", ActivityUtils.formatDuration(-5L));
        assertEquals("1:05", ActivityUtils.formatDuration(65999L));
        assertEquals("1:02:03", ActivityUtils.formatDuration(3723000L));
        assertEquals(3723000L, ActivityUtils.parseDuration("1:02:03"));
        assertEquals(65000L, ActivityUtils.parseDuration("1:05"));
        assertEquals(3250L, ActivityUtils.parseDuration("3.25"));
        assertEquals(0L, ActivityUtils.parseDuration("abc"));
        assertEquals("1:05", ActivityUtils.formatDuration("65"));
        assertEquals("0:03", ActivityUtils.formatDisplayText("3.25"));
    }

    @Test
    public void activityIsValidUntilFinishedOrDestroyed() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ActivityUtils.isActivityValid(controller.get()));
        controller.get().finish();
        assertFalse(ActivityUtils.isActivityValid(controller.get()));
        assertFalse(ActivityUtils.isActivityValid(null));
    }
}
