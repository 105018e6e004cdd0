/*
 * Declares one callback method that is handed an Activity instance.
 */
package unnamed;

import android.app.Activity;

public interface ActivityCallback {
    void onActivityAvailable(Activity activity);
}
