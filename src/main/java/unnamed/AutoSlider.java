/*
 * Wraps a ViewPager of app promotions. The constructor copies the given apps into its own list and
 * then installs SliderAdapter. SliderAdapter builds one ImageView per app when the pager asks for
 * it and removes it when the pager drops it. The adapter reads context and apps from the outer
 * object, so the constructor sets both before setAdapter.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * A pager of in-house app promotions: each page shows an app's feature graphic and opens its link
 * through AdUrlHandler when tapped.
 */
public class AutoSlider {
    public Context context;
    public Handler handler;
    public ViewPager viewPager;
    public int currentPosition;
    /**
     * A copy of the caller's list, filled in the constructor. getCount and instantiateItem read
     * from it.
     */
    public final ArrayList<AppInfo> apps = new ArrayList<>();

    public AutoSlider(Context context, ViewPager viewPager, ArrayList<AppInfo> apps) {
        this.context = context;
        this.viewPager = viewPager;
        this.apps.addAll(apps);
        viewPager.setAdapter(new SliderAdapter());
    }

    /** One page per app. */
    public class SliderAdapter extends PagerAdapter {
        /**
         * One image loader and one click handler per adapter, shared by every page. AdUrlHandler
         * is given the slider itself.
         */
        private final GlideImageLoader imageLoader = new GlideImageLoader(context);
        private final AdClickListener clickListener = new AdUrlHandler(AutoSlider.this);

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the ImageView itself, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final AppInfo app = apps.get(position);
            ImageView page = new ImageView(context);
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // contentType 2 selects the animated GIF graphic; any other value, or null, selects
            // the compressed still image. The null check comes first because comparing a null
            // Integer with 2 would unbox it and throw.
            String image = app.getContentType() != null && app.getContentType() == 2 ? app.getFeatureGraphicGif() : app.getFgCompressedImg();
            // A null or empty URL leaves the page blank instead of calling the loader.
            if (image != null && image.length() > 0) {
                imageLoader.loadImage(page, image, null);
            }
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onAdClick(app);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, so the container holds only pages
            // the pager still keeps.
            container.removeView((View) object);
        }
    }
}
