/*
 * Holds the page indicator's StyleHolder and a ClipSourceHolder built on the same style, and
 * redraws the host view when new dimensions arrive.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rd.PageIndicatorView;

public class PageIndicatorController implements CoordinateController.CoordinateListener {

    public @Nullable IndicatorHost host;
    public StyleHolder styleHolder;
    public ClipSourceHolder animationController;

    public PageIndicatorController(@Nullable IndicatorHost indicatorHost) {
        host = indicatorHost;

        styleHolder = new StyleHolder();
        styleHolder.style = styleHolder.style != null ? styleHolder.style : new SourceConfig();
        // The animation controller gets the style object as it is now; if getStyle later creates a
        // new one, this controller keeps the old reference.
        animationController = new ClipSourceHolder(styleHolder.style, this);
    }

    @NonNull
    public SourceConfig getStyle() {
        styleHolder.style = styleHolder.style != null ? styleHolder.style : new SourceConfig();
        return styleHolder.style;
    }

    public void setIndicatorState(@NonNull DimensionsHolder dimensionsHolder) {
        styleHolder.paintHelper.dimensions = dimensionsHolder;
        if (this.host != null) {
            // Any non-null host must be a PageIndicatorView, or this cast throws
            // ClassCastException.
            PageIndicatorView pageIndicatorView = (PageIndicatorView) this.host;
            pageIndicatorView.invalidate();
        }
    }

    public interface IndicatorHost {
    }

}
