package unnamed;

import android.app.Activity;

/** How the photo picker's toolbar looks: its title colour and back icon, made by a Builder. */
public class ToolbarStyle {
    public final int titleTextColor;
    public final int navigationIcon;
    public final ImageLoader imageLoader;

    /**
     * unused is ignored; values are copied from the builder now, so later builder changes don't
     * reach this style.
     */
    public ToolbarStyle(Builder builder, Object unused) {
        this.titleTextColor = builder.color;
        this.navigationIcon = builder.backIcon;
        this.imageLoader = builder.imageLoader;
    }

    /** What the caller sets: its activity, an image loader, the back icon and the title colour. */
    public static class Builder {
        public Activity activity;
        public ImageLoader imageLoader;
        public int backIcon;
        /**
         * color becomes titleTextColor and backIcon becomes navigationIcon; activity is not copied
         * into the style.
         */
        public int color;
    }
}
