/*
 * Hosts a photo picker grid and, above it, a read-only preview of a design template passed in the
 * intent, then hands the chosen photo paths back to the caller. onCreate reads the launch extras,
 * builds the toolbar and grid, wires the shared SelectionState to the adapter and loader, and
 * applies any preselected paths. It then resets three sticker layers, draws the template's frame,
 * background, image stickers, logo stickers and text onto them, and posts a delayed start task.
 * Back and Next both end in finishWithResult, where an optional interceptor may veto closing
 * before the selection and template are returned.
 */
package com.ui.obgallarylib.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.digitalvideobusinesscardmaker.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.ui.obgallarylib.interfaces.FileChooseInterceptor;
import com.ui.obgallarylib.model.Album;
import com.ui.view.MyCardView;
import com.ui.view.sticker.StickerView;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.ActivityUtils;
import unnamed.AdManager2;
import unnamed.AppConfig2;
import unnamed.AppLog;
import unnamed.AppPrefs;
import unnamed.BaseActivity2;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.DataSource;
import unnamed.DelayedStartRunnable;
import unnamed.FileUtils2;
import unnamed.GlideImageLoader;
import unnamed.GridSpacingDecoration;
import com.bumptech.glide.load.engine.GlideException;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.ImageStickerLoadCallback;
import unnamed.ImageStickerLoadErrorHandler;
import unnamed.ImageStickerModel;
import unnamed.ImageStickerUrlCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import unnamed.NavigationClickListener;
import unnamed.PhotoAdapter;
import unnamed.PickerContract;
import com.bumptech.glide.Priority;
import unnamed.ResourceCallback;
import unnamed.SelectedItem;
import unnamed.SelectionState;
import unnamed.Sticker;
import unnamed.StickerDrawable;
import unnamed.StickerLoadCallback;
import unnamed.StickerModel;
import unnamed.StickerUrlCallback;
import unnamed.StickerUrlErrorHandler;
import unnamed.StickerUrlErrorListener;
import unnamed.TemplateModel;
import unnamed.TextModel;
import unnamed.TextSticker;
import unnamed.ToolbarStyle;
import unnamed.ToolbarStyleHolder;

/**
 * Acts as the picker contract and as the click listener for the Back and Next buttons; most fields
 * are filled once in onCreate and read by the loaders and callbacks that follow.
 */
public class PhotoPickerActivity extends BaseActivity2 implements PickerContract, View.OnClickListener {

    /**
     * Picker mode from PARAM_MODE, default 1, passed straight to the PhotoAdapter.
     */
    public int mode;
    /**
     * Minimum selection count from PARAM_MIN_COUNT; -1 when the caller sends none.
     */
    public int minCount = -1;
    /**
     * Maximum selection count from PARAM_MAX_COUNT, default 1, copied onto the adapter.
     */
    public int maxCount;
    /**
     * Used as the grid's span count (columns per row) and given to the adapter; default 4.
     */
    public int rowCount;
    /**
     * When true, no adapter or loader manager is attached, so the grid stays empty and no album
     * loader starts.
     */
    public boolean showCamera = false;
    public LinearLayout emptyView;
    public Toolbar toolbar;
    public TextView nextButton;
    public Button backButton;
    public RecyclerView recyclerView;
    /**
     * Optional hook from the launch intent; when present, every finishWithResult call asks it
     * first.
     */
    public FileChooseInterceptor fileChooseInterceptor;

    /**
     * Always built as a GlideImageLoader, which is why each use casts it back to that type.
     */
    public ImageLoader imageLoader;
    public FrameLayout bannerAdView;

    /**
     * Template received under "selected_json_obj"; returned unchanged to the caller under
     * "bg_image_res".
     */
    public TemplateModel selectedJson;
    /**
     * Deep copy made by a Gson round trip; stays null if the template is null or the round trip
     * throws.
     */
    public TemplateModel copiedJson;

    /**
     * Card whose aspect ratio is set from the template size; also the anchor for error snackbars.
     */
    public MyCardView frontCardView;
    public ImageView frameImageView;
    public ImageView bgImageView;
    /**
     * Three stacked sticker layers: text stickers, image stickers, and stickers from the
     * template's sticker list loaded from assets.
     */
    public StickerView textContainer;
    public StickerView stickerContainer;
    public StickerView logoContainer;

    public AssetManager assetManager;

    /**
     * Device density from AppLog, used to scale template sizes and to place stickers.
     */
    public float density;

    public GridLayoutManager gridLayoutManager;

    /**
     * Shared picker state: it holds this activity, the loader manager, the adapter and its
     * callback, serves as the loader callbacks for loader 1, and supplies the selected paths on
     * finish.
     */
    public final SelectionState selection = new SelectionState();
    /**
     * After onCreate this points at the template's own image sticker list, not a copy, and
     * addStickers walks the same list.
     */
    public ArrayList<ImageStickerModel> imageStickers = new ArrayList<>();
    /**
     * -1 means a fresh layout; any other value skips placing image and logo stickers and makes
     * text stickers use their stored matrices.
     */
    public int reEditId = -1;

    /**
     * Empty callback implementation; it reaches the adapter through the selection state.
     */
    public final PhotoAdapter.AdapterCallback adapterCallback = new PhotoAdapter.AdapterCallback() {
    };

    /**
     * Layout that holds the toolbar, grid, template card, sticker layers and banner container
     * looked up in onCreate.
     */
    @Override
    public int getLayoutId() {
        return R.layout.obgallerylib_activity_photo_picker;
    }


    /**
     * Builds a text sticker from the model's color, shadow, opacity, alignment, font and size,
     * then gives it an invisible rectangle sized to the measured text so the sticker has bounds.
     */
    public final TextSticker createTextSticker(TextModel textModel) {
        TextSticker textSticker = new TextSticker(this);
        textSticker.text = textModel.getText();
        // A color string that fails to parse stops the color, shadow and opacity setup, but the
        // sticker is still built with whatever was already applied.
        try {
            textSticker.setTextColor(Color.parseColor(ActivityUtils.normalizeColor(textModel.getColor())));
            textSticker.setShadow(textModel.getShadowDistance(), Color.parseColor(ActivityUtils.normalizeColor(textModel.getShadowColor())));
            textSticker.setOpacity(textModel.getOpacity());
        } catch (Throwable t) {
            textModel.getColor();
            t.printStackTrace();
        }
        // A missing alignment falls back to 2.
        textSticker.setTextAlign(textModel.getTextAlign() != null ? textModel.getTextAlign().intValue() : 2);
        if (textModel.getFontName() != null && textModel.getFontName().length() > 0) {
            try {
                String fontName = textModel.getFontName();
                // Fonts are read from assets after uppercase extensions are lowered; every "TTF"
                // or "OTF" in the name is replaced, so "Title.TTF" opens "Title.ttf". A missing
                // font file is logged and the default typeface is kept.
                Typeface font = Typeface.createFromAsset(this.assetManager, textModel.getFontName().replace("TTF", "ttf").replace("OTF", "otf"));
                textSticker.textPaint.setTypeface(font);
                textSticker.fontName = fontName;
            } catch (Throwable t) {
                textModel.getFontName();
                t.printStackTrace();
            }
        }
        // Converts the template size with this activity's density and then applies the system
        // scaled density: size 60 with density 2 and scaledDensity 2.3 gives 60 / 2 * 2.3 = 69.
        float sp = (((float) textModel.getSize()) / this.density) * getResources().getDisplayMetrics().scaledDensity;
        textModel.getSize();
        textSticker.textPaint.setTextSize(sp);
        // Keeps the raw template size on the sticker, separate from the pixel size set on the
        // paint.
        textSticker.fontSize = textModel.getSize();
        textSticker.resizeText();
        textSticker.getWidth();
        textSticker.getHeight();
        // Color 0 is fully transparent, so this drawable only supplies width and height for layout
        // and hit testing.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.setIntrinsicWidth(textSticker.getWidth());
        shapeDrawable.setIntrinsicHeight(textSticker.getHeight());
        shapeDrawable.getPaint().setColor(0);
        textSticker.setDrawable(shapeDrawable);
        // Measures again once the drawable is attached.
        textSticker.resizeText();
        textSticker.getWidth();
        textSticker.getHeight();
        return textSticker;
    }

    /**
     * Re-adds the image stickers from imageStickers onto the sticker layer, placed against the
     * template's canvas size.
     */
    public final void addStickers(TemplateModel templateModel) {
        this.stickerContainer.clearSelection();

        if (templateModel != null) {
            try {
                float saveCurrentWidth = (float) templateModel.getWidth();
                float saveCurrentHeight = (float) templateModel.getHeight();
                // A zero width or height would make the placement maths divide by zero, so the
                // method stops with an error message instead.
                if (saveCurrentWidth == 0.0f || saveCurrentHeight == 0.0f) {
                    Snackbar.make(this.frontCardView, R.string.err_process_img, 0).show();
                    return;
                }

                this.imageStickers.toString();
                for (ImageStickerModel imageSticker : this.imageStickers) {
                    // Entries that are null or have no image path are skipped silently.
                    if (imageSticker != null && imageSticker.getImageStickerImage() != null && imageSticker.getImageStickerImage().length() > 0) {

                        float imageWidth = imageSticker.getWidth();
                        float imageHeight = imageSticker.getHeight();

                        // Only fresh layouts are placed here; in re-edit mode nothing is added.
                        if (this.reEditId == -1) {
                            float x = imageSticker.getXPos();
                            float y = imageSticker.getYPos();
                            double angle = imageSticker.getAngle();


                            if ((imageSticker.getImageStickerImage()).startsWith("file://")) {
                                Bitmap bitmap = AppLog.scaleBitmap(BitmapFactory.decodeFile((imageSticker.getImageStickerImage()).replace("file://", "")), imageWidth, imageHeight);
                                if (bitmap != null) {
                                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                                    StickerDrawable stickerDrawable = new StickerDrawable(bitmapDrawable);
                                    this.stickerContainer.addDrawableSticker(stickerDrawable, 0, x, y, saveCurrentWidth, saveCurrentHeight, this.density, angle, false);
                                }
                            } else if (templateModel.getIsOffline().intValue() == 0) {
                                imageSticker.getImageStickerImage();

                                String imageUrl = AppConfig2.resourceUrl + imageSticker.getImageStickerImage();
                                ImageLoadListener loadListener = new ImageLoadListener() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                        Drawable drawable = (Drawable) resource;
                                        // A failure while building or adding the sticker is logged
                                        // and only this sticker is lost.
                                        try {
                                            StickerDrawable stickerDrawable = new StickerDrawable(drawable, imageWidth, imageHeight);
                                            PhotoPickerActivity.this.stickerContainer.addDrawableSticker(stickerDrawable, 0, x, y, saveCurrentWidth, saveCurrentHeight, PhotoPickerActivity.this.density, angle, false);
                                        } catch (Throwable th) {
                                            th.printStackTrace();
                                        }
                                        return false;
                                    }
                                };
                                ResourceCallback resourceCallback = new ResourceCallback() {
                                    @Override
                                    public void onResourceReady(Object obj, Transition transition) {
                                        Drawable drawable = (Drawable) obj;
                                    }
                                };

                                // Requests the highest Glide priority so template images load
                                // before grid thumbnails.
                                Priority priority = Priority.IMMEDIATE;
                                ((GlideImageLoader) this.imageLoader).loadDrawable(imageUrl, loadListener, resourceCallback, priority);
                            } else {
                                // Offline templates read the image from app assets; a missing
                                // asset throws, shows the error snackbar and skips the remaining
                                // stickers.
                                StickerDrawable stickerDrawable = new StickerDrawable(Drawable.createFromStream(getAssets().open(imageSticker.getImageStickerImage()), null), imageWidth, imageHeight);
                                this.stickerContainer.addDrawableSticker(stickerDrawable, 0, x, y, saveCurrentWidth, saveCurrentHeight, this.density, angle, true);
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
                Snackbar.make(this.frontCardView, R.string.err_process_img, 0).show();
            }
        }
    }

    /**
     * Null or empty paths are ignored, leaving the view's current image; otherwise the Glide
     * loader puts the image into the view.
     */
    public final void loadImage(final ImageView imageView, String urlOrPath) {
        if (urlOrPath != null && urlOrPath.length() != 0) {
            ImageLoadListener loadListener = new ImageLoadListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    Drawable drawable = (Drawable) resource;
                    return false;
                }
            };
            ((GlideImageLoader) this.imageLoader).loadImage(imageView, urlOrPath, loadListener);
        }
    }

    /**
     * Returns the chosen paths, the original template and the isOriginal flag to the caller and
     * closes.
     */
    public final void finishWithResult(ArrayList<String> selectedPaths, boolean isOriginal, int resultCode) {
        // The interceptor can keep the picker open by rejecting the selection.
        if (this.fileChooseInterceptor != null && !this.fileChooseInterceptor.onChoose(this, selectedPaths, isOriginal, resultCode, this)) {
            return;
        }
        // The result always carries the selection list, the template under "bg_image_res" and the
        // original flag.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("EXTRA_RESULT_SELECTION", selectedPaths);
        intent.putExtra("bg_image_res", this.selectedJson);
        intent.putExtra("EXTRA_RESULT_ORIGINAL", isOriginal);
        setResult(resultCode, intent);
        // Uses the transition-aware finish on API 21 and later so a shared-element exit can run.
        if (Build.VERSION.SDK_INT >= 21) {
            finishAfterTransition();
        } else {
            finish();
        }
    }


    /**
     * Results from activities started here are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }


    /**
     * Back returns the current selection with result code 0 (RESULT_CANCELED) instead of only
     * closing, so the caller still receives the paths and the interceptor can keep the picker
     * open.
     */
    @Override
    public void onBackPressed() {
        finishWithResult(this.selection.getSelectedPaths(), false, 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The Back button closes without setting a result, unlike the system back handling above.
        if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.btnNext) {
            ArrayList<String> selectedPaths = this.selection.getSelectedPaths();
            selectedPaths.size();
            // Next returns the selection with -1 (RESULT_OK).
            finishWithResult(selectedPaths, false, -1);
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // Missing extras fall back to mode 1, no minimum, one item at most and four columns.
        this.mode = intent.getIntExtra("PARAM_MODE", 1);
        this.minCount = intent.getIntExtra("PARAM_MIN_COUNT", -1);
        this.maxCount = intent.getIntExtra("PARAM_MAX_COUNT", 1);
        this.rowCount = intent.getIntExtra("PARAM_ROW_COUNT", 4);
        this.showCamera = intent.getBooleanExtra("PARAM_SHOW_CAMERA", false);
        this.selectedJson = (TemplateModel) intent.getSerializableExtra("selected_json_obj");
        this.reEditId = intent.getIntExtra("re_edit_id", -1);
        // Uses the application context for the image loader and asset manager.
        this.imageLoader = new GlideImageLoader(getApplicationContext());
        this.assetManager = getApplicationContext().getAssets();
        this.density = AppLog.getDensity(PhotoPickerActivity.this);
        this.toolbar = findViewById(R.id.toolbar);

        try {
            // A style value of 0 means the layout's default title color or icon is kept; any
            // failure falls back to a white title and the white back icon.
            if (ToolbarStyleHolder.getToolbarStyle() != null) {
                ToolbarStyle style = ToolbarStyleHolder.getToolbarStyle();
                Objects.requireNonNull(style);
                if (style.titleTextColor != 0) {
                    this.toolbar.setTitleTextColor(style.titleTextColor);
                }
                if (style.navigationIcon != 0) {
                    this.toolbar.setNavigationIcon(style.navigationIcon);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            this.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
            this.toolbar.setNavigationIcon((int) R.drawable.ic_editor_back_white);
        }

        this.toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        this.emptyView = findViewById(R.id.emptyView);
        this.backButton = findViewById(R.id.btnBack);
        this.nextButton = findViewById(R.id.btnNext);
        this.recyclerView = findViewById(R.id.recycler_view);

        this.frontCardView = findViewById(R.id.layoutFHostFront);
        this.stickerContainer = findViewById(R.id.stickerContainer);
        this.logoContainer = findViewById(R.id.logoContainer);
        this.textContainer = findViewById(R.id.textContainer);

        this.bgImageView = findViewById(R.id.bgImageView);
        this.frameImageView = findViewById(R.id.frameImageView);

        this.nextButton.setVisibility(View.VISIBLE);
        this.nextButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        // The grid shows rowCount columns per row.
        this.gridLayoutManager = new GridLayoutManager(this, this.rowCount);
        this.recyclerView.setLayoutManager(this.gridLayoutManager);
        this.recyclerView.addItemDecoration(new GridSpacingDecoration());
        // The adapter, callback and loader manager are linked through the shared selection state
        // so the loader can feed the adapter.
        if (!this.showCamera) {
            this.selection.activity = this;
            this.selection.loaderManager = getLoaderManager();
            this.selection.adapterCallback = this.adapterCallback;
            PhotoAdapter photoAdapter = new PhotoAdapter(this, null, this.mode, this.rowCount);
            this.selection.adapter = photoAdapter;
            photoAdapter.callback = this.selection.adapterCallback;
            photoAdapter.maxCount = this.maxCount;
            this.recyclerView.setAdapter(photoAdapter);
        }
        // Loads the recent-photos album, marked with the all-albums id, under loader id 1;
        // onDestroy removes that same id.
        Album album = new Album(Album.ALL_ALBUM_ID, -1L, getString(R.string.obgallerylib_album_recent), 0L, "");
        Bundle albumArgs = new Bundle();
        albumArgs.putParcelable("ARGS_ALBUM", album);
        // Stays null when showCamera is true, so no loader is started.
        if (this.selection.loaderManager != null) {
            this.selection.loaderManager.initLoader(1, albumArgs, this.selection);
        }


        this.fileChooseInterceptor = intent.getParcelableExtra("PARAM_FILE_CHOOSE_INTERCEPTOR");
        // Preselected paths replace the adapter's selection, each stored as a SelectedItem with
        // value 1, and the grid is redrawn once afterwards.
        ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("PARAM_SELECTED");
        if (stringArrayListExtra != null && stringArrayListExtra.size() > 0) {
            stringArrayListExtra.size();
            PhotoAdapter photoAdapter = this.selection.adapter;
            photoAdapter.selectedItems.clear();
            for (String path : stringArrayListExtra) {
                photoAdapter.selectedItems.add(new SelectedItem(path, 1));
            }
            photoAdapter.notifyDataSetChanged();
        }

        // The empty placeholder is hidden no matter whether any photos load.
        this.emptyView.setVisibility(View.GONE);

        TemplateModel serializableExtra = selectedJson;

        TemplateModel copyTemplateModel = null;
        try {
            // Serialising to JSON and back gives an independent copy that later edits to the
            // template do not touch.
            copyTemplateModel = new Gson().fromJson(new Gson().toJson(serializableExtra), TemplateModel.class);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        this.copiedJson = copyTemplateModel;

        // Each layer is emptied, locked and constrained, with any selection cleared, before the
        // template's stickers are added, so stale stickers never mix with new ones.
        this.logoContainer.removeAllStickers();
        this.logoContainer.locked = true;
        this.logoContainer.postInvalidate();
        this.logoContainer.constrained = true;
        this.logoContainer.invalidate();
        this.logoContainer.clearSelection();

        this.stickerContainer.removeAllStickers();
        this.stickerContainer.locked = true;
        this.stickerContainer.postInvalidate();
        this.stickerContainer.constrained = true;
        this.stickerContainer.invalidate();
        this.stickerContainer.clearSelection();

        this.textContainer.removeAllStickers();
        // Color 0 makes the text layer see-through so the layers beneath show.
        this.textContainer.setBackgroundColor(0);
        this.textContainer.locked = true;
        this.textContainer.postInvalidate();
        this.textContainer.constrained = true;
        this.textContainer.invalidate();
        this.textContainer.clearSelection();

        // A template without a size skips both the flash animation and the delayed start.
        loadTemplate:
        {
            // With no template nothing is drawn and no flash plays, but the delayed start below is
            // still posted.
            if (serializableExtra != null) {
                try {
                    // Frame and background paths get the resourceUrl prefix for online templates
                    // (offline flag 0); offline paths go to the loader as stored.
                    if (serializableExtra.getFrameJson() != null && serializableExtra.getFrameJson().getFrameImage() != null && serializableExtra.getFrameJson().getFrameImage().length() > 0) {
                        if (serializableExtra.getIsOffline().intValue() == 0) {
                            loadImage(this.frameImageView, AppConfig2.resourceUrl + serializableExtra.getFrameJson().getFrameImage());
                        } else {
                            loadImage(this.frameImageView, serializableExtra.getFrameJson().getFrameImage());
                        }
                    }
                    if (serializableExtra.getBackgroundJson() != null && serializableExtra.getBackgroundJson().getBackgroundImage() != null && serializableExtra.getBackgroundJson().getBackgroundImage().length() > 0) {
                        if (serializableExtra.getIsOffline().intValue() == 0) {
                            loadImage(this.bgImageView, AppConfig2.resourceUrl + serializableExtra.getBackgroundJson().getBackgroundImage());
                        } else {
                            loadImage(this.bgImageView, serializableExtra.getBackgroundJson().getBackgroundImage());
                        }
                    }

                    // The template size becomes the canvas size of all three layers, and the card
                    // keeps its ratio: a 1050 × 600 template gives 1.75.
                    float width = (float) serializableExtra.getWidth();
                    float height = (float) serializableExtra.getHeight();

                    if (width == 0.0f || height == 0.0f) {
                        Snackbar.make(this.frontCardView, R.string.err_process_img, 0).show();
                        break loadTemplate;
                    }

                    this.stickerContainer.canvasWidth = width;
                    this.stickerContainer.canvasHeight = height;

                    this.logoContainer.canvasWidth = width;
                    this.logoContainer.canvasHeight = height;

                    this.textContainer.canvasWidth = width;
                    this.textContainer.canvasHeight = height;

                    this.frontCardView.setAspectRatio(width / height, width, height);


                    // Clears the previous list; if the template has no image stickers,
                    // imageStickers stays empty.
                    this.imageStickers.clear();
                    if (serializableExtra.getImageStickerJson() != null) {
                        ArrayList<ImageStickerModel> imageStickerJson = serializableExtra.getImageStickerJson();
                        // Shares the template's list by reference, so both names see the same
                        // entries.
                        this.imageStickers = imageStickerJson;
                        if (imageStickerJson != null && imageStickerJson.size() > 0) {
                            this.imageStickers.toString();

                            for (ImageStickerModel imageStickerModel : this.imageStickers) {
                                if (!(imageStickerModel == null || imageStickerModel.getImageStickerImage() == null || imageStickerModel.getImageStickerImage().length() <= 0)) {
                                    float imageWidth = imageStickerModel.getWidth();
                                    float imageHeight = imageStickerModel.getHeight();

                                    if (this.reEditId == -1) {
                                        float x = imageStickerModel.getXPos();
                                        float y = imageStickerModel.getYPos();
                                        double angle = imageStickerModel.getAngle();


                                        // File stickers are loaded asynchronously at the sticker's
                                        // size; the callback receives the position, angle and
                                        // canvas size so it can place the sticker when ready.
                                        if ((imageStickerModel.getImageStickerImage()).startsWith("file://")) {
                                            String stickerPath = FileUtils2.addFilePrefix(imageStickerModel.getImageStickerImage());
                                            ImageStickerLoadCallback loadCallback = new ImageStickerLoadCallback(this, imageWidth, imageHeight, x, y, width, height, angle);
                                            ImageStickerLoadErrorHandler errorHandler = new ImageStickerLoadErrorHandler(this);
                                            Priority priority = Priority.IMMEDIATE;
                                            ((GlideImageLoader) this.imageLoader).loadScaledDrawable(stickerPath, imageWidth, imageHeight, loadCallback, errorHandler, priority);

                                        } else if (serializableExtra.getIsOffline().intValue() == 0) {
                                            imageStickerModel.getImageStickerImage();

                                            String imageUrl = AppConfig2.resourceUrl + imageStickerModel.getImageStickerImage();
                                            ImageStickerUrlCallback urlCallback = new ImageStickerUrlCallback(this, imageWidth, imageHeight, x, y, width, height, angle);
                                            StickerUrlErrorHandler urlErrorHandler = new StickerUrlErrorHandler(this);
                                            Priority priority = Priority.IMMEDIATE;
                                            ((GlideImageLoader) this.imageLoader).loadDrawable(imageUrl, urlCallback, urlErrorHandler, priority);
                                        } else {
                                            // Offline image stickers are read from assets and
                                            // added at once to the sticker layer.
                                            StickerDrawable stickerDrawable = new StickerDrawable(Drawable.createFromStream(getAssets().open(imageStickerModel.getImageStickerImage()), null), imageWidth, imageHeight);
                                            this.stickerContainer.addDrawableSticker(stickerDrawable, 0, x, y, width, height, this.density, angle, true);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The template's sticker list follows the same three routes as the image
                    // stickers, but offline entries are added to the logo layer.
                    if (serializableExtra.getStickerJson() != null) {
                        ArrayList<StickerModel> stickerJson = serializableExtra.getStickerJson();
                        if (stickerJson != null && stickerJson.size() > 0) {
                            stickerJson.toString();

                            for (StickerModel stickerModel : stickerJson) {
                                if (!(stickerModel == null || stickerModel.getStickerImage() == null || stickerModel.getStickerImage().length() <= 0)) {
                                    float imageWidth = stickerModel.getWidth();
                                    float imageHeight = stickerModel.getHeight();

                                    if (this.reEditId == -1) {
                                        float x = stickerModel.getXPos();
                                        float y = stickerModel.getYPos();
                                        double angle = stickerModel.getAngle();


                                        if ((stickerModel.getStickerImage()).startsWith("file://")) {
                                            String stickerPath = FileUtils2.addFilePrefix(stickerModel.getStickerImage());
                                            StickerLoadCallback loadCallback = new StickerLoadCallback(this, imageWidth, imageHeight, x, y, width, height, angle);
                                            ImageStickerLoadErrorHandler errorHandler = new ImageStickerLoadErrorHandler(this);
                                            Priority priority = Priority.IMMEDIATE;
                                            ((GlideImageLoader) this.imageLoader).loadScaledDrawable(stickerPath, imageWidth, imageHeight, loadCallback, errorHandler, priority);
                                        } else if (serializableExtra.getIsOffline().intValue() == 0) {
                                            stickerModel.getStickerImage();

                                            String imageUrl = AppConfig2.resourceUrl + stickerModel.getStickerImage();
                                            StickerUrlCallback urlCallback = new StickerUrlCallback(this, imageWidth, imageHeight, x, y, width, height, angle);
                                            StickerUrlErrorListener urlErrorListener = new StickerUrlErrorListener(this);
                                            Priority priority = Priority.IMMEDIATE;
                                            ((GlideImageLoader) this.imageLoader).loadDrawable(imageUrl, urlCallback, urlErrorListener, priority);
                                        } else {

                                            StickerDrawable stickerDrawable = new StickerDrawable(Drawable.createFromStream(getAssets().open(stickerModel.getStickerImage()), null), imageWidth, imageHeight);
                                            this.logoContainer.addDrawableSticker(stickerDrawable, 0, x, y, width, height, this.density, angle, true);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Text entries need non-empty text; fresh layouts place them by position and
                    // angle against the canvas size.
                    if (serializableExtra.getTextJson() != null) {
                        for (TextModel next : serializableExtra.getTextJson()) {
                            if (next != null && next.getText() != null && next.getText().length() > 0) {
                                if (this.reEditId == -1) {
                                    next.toString();
                                    TextSticker textSticker = createTextSticker(next);
                                    float x = next.getXPos();
                                    float y = next.getYPos();
                                    double angle = next.getAngle();
                                    this.textContainer.addTextSticker(textSticker, 0, x, y, width, height, angle);
                                } else {
                                    // In re-edit mode the saved matrix values restore position,
                                    // scale and rotation directly; Matrix.setValues needs nine
                                    // values.
                                    Sticker createTextSticker = createTextSticker(next);
                                    Matrix matrix = new Matrix();
                                    matrix.setValues(next.getValues());
                                    createTextSticker.matrix.set(matrix);
                                    this.textContainer.addSticker(createTextSticker, 0);
                                    matrix.toString();
                                }
                            }
                        }
                    }

                } catch (Throwable th) {
                    th.printStackTrace();
                    Snackbar.make(this.frontCardView, R.string.err_process_img, 0).show();
                }

                try {
                    // Flashes the sticker layer with a 700 ms animation and repeat count 2;
                    // failures here are logged only.
                    YoYo.with(Techniques.Flash).duration(700).repeat(2).playOn(this.stickerContainer);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            // Posts the start task 1400 ms later on the main thread's looper, because the
            // no-argument Handler binds to the thread running onCreate.
            new Handler().postDelayed(new DelayedStartRunnable(this), 1400);
        }

        // The banner slot is optional in the layout, so ad loading only happens when it is
        // present.
        this.bannerAdView = findViewById(R.id.bannerAdView);

        if (this.bannerAdView != null) {
            AdManager2.getInstance().loadBannerAd(this.bannerAdView, this, false, ((AdManager2.AdAlignment) null).TOP, null);
        }

    }


    /**
     * No menu is inflated here; the base class decides.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDestroy() {
        // Removes the album loader started in onCreate before the base class tears down.
        if (this.selection.loaderManager != null) {
            this.selection.loaderManager.destroyLoader(1);
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume, so a purchase made elsewhere hides the banner when the user
        // returns.
        if (AppPrefs.getInstance().isPurchased() && this.bannerAdView != null) {
            this.bannerAdView.setVisibility(View.GONE);
        }
    }

}
