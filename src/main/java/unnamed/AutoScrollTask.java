/*
 * Advances a ViewPager in the activity by one page and reschedules itself on the activity's
 * handler. It keeps running every five seconds until the callback is removed from that handler.
 */
package unnamed;

import com.ui.activity.NEWBusinessCardMainActivity;

public class AutoScrollTask implements Runnable{
    public final NEWBusinessCardMainActivity activity;

    public AutoScrollTask(NEWBusinessCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Wraps to 0 once currentPosition reaches getCount(); otherwise it steps one past the current
        // item.
        if (activity.currentPosition >= activity.viewPager.getAdapter().getCount()) {
            activity.currentPosition = 0;
        } else {
            activity.currentPosition = activity.viewPager.getCurrentItem()+1;
        }
        // Passing true animates the page change instead of jumping.
        activity.viewPager.setCurrentItem(activity.currentPosition, true);
        // Reposting this same instance is what makes the scroll repeat. Removing it from the
        // handler is the only way to stop it.
        activity.handler.postDelayed(this, 5000);
    }
}
