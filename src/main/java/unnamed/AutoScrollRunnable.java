/*
 * Advances an AutoSlider's ViewPager one page per run and reposts itself on the slider's handler
 * every 2500 ms. One initial post therefore keeps it cycling until the handler or adapter is null.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

public class AutoScrollRunnable implements Runnable {
    public final AutoSlider slider;

    public AutoScrollRunnable(AutoSlider slider) {
        this.slider = slider;
    }

    @Override
    public void run() {
        AutoSlider slider = this.slider;
        if (slider.handler != null) {
            ViewPager viewPager = slider.viewPager;
            if (viewPager != null && viewPager.getAdapter() != null) {
                AutoSlider sliderForCount = this.slider;
                // Wrap back to the first page after the last one
                if (sliderForCount.currentPosition >= sliderForCount.viewPager.getAdapter().getCount()) {
                    this.slider.currentPosition = 0;
                } else {
                    AutoSlider sliderToAdvance = this.slider;
                    // On the last page, such as item 2 of 3, this gives 3. ViewPager clamps that
                    // to page 2, and the next run wraps to 0.
                    sliderToAdvance.currentPosition = 1+ sliderToAdvance.viewPager.getCurrentItem();
                }

                AutoSlider sliderToScroll = this.slider;
                sliderToScroll.viewPager.setCurrentItem(sliderToScroll.currentPosition, true);
                this.slider.handler.postDelayed(this, 2500L);
            }
        }
    }
}
