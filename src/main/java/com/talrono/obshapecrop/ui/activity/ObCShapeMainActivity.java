/*
 * Runs a shape-crop editor that loads a source image and a shape mask, lets the user choose a
 * transparent, solid-color, gradient or tiled-image background, and writes the composed result as
 * a PNG. onCreate reads the image path, save folder and ad flags from the AdFreeFlagStore
 * singleton, starts loading the mask, and loads a local image capped at 1920 pixels per side. Each
 * background setter records the choice in fields (saveMode, pendingColor) and in the static
 * EditorState unless keepState asks it to skip that once. Saving goes through a storage-permission
 * check and an optional interstitial ad, then renders views into a bitmap that SaveImageTask
 * writes off the main thread before returning its path or URI as "crop_result" and finishing.
 */
package com.talrono.obshapecrop.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.LoadAdError;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.talrono.obshapecrop.ui.other.ObCShapeMaskableFrameLayout;
import com.talrono.obshapecrop.ui.view.sticker.ObCShapeStickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AdFreeFlagStore;
import unnamed.AdManager2;
import unnamed.AdPlacement;
import unnamed.ActivityUtils;
import unnamed.AppLog;
import unnamed.AdjustmentFragment;
import unnamed.AnimRes;
import unnamed.BackgroundFragment;
import unnamed.BaseActivity;
import unnamed.BitmapUtils;
import androidx.core.content.ContextCompat;
import unnamed.ColorInputDialog;
import unnamed.ColorInputKeyListener;
import unnamed.ColorPaletteFragment;
import unnamed.ColorPickedListener;
import unnamed.ColorPickerCallback;
import unnamed.ColorPickerSupport;
import unnamed.ColorRes;
import unnamed.ColorSwatch;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogListener;
import unnamed.CanvasColorPicker;
import com.bumptech.glide.load.DataSource;
import unnamed.DirectExecutors;
import unnamed.DrawableRes;
import unnamed.EditorState;
import unnamed.EditorViewIds;
import unnamed.FragmentTransactionHelper;
import unnamed.GlideImageLoader;
import unnamed.GradientBuilder;
import unnamed.GradientChangeListener;
import unnamed.GradientDismissListener;
import unnamed.GradientFragment;
import unnamed.GradientPickerDialog;
import unnamed.ImageLoadFailListener;
import unnamed.ImageLoadListener;
import unnamed.ImageLoadListener2;
import unnamed.ImageLoader;
import unnamed.ImageLoaderRes;
import unnamed.ImageRequest;
import unnamed.ImageRequestBuilder;
import unnamed.ImageRequestManager;
import unnamed.LayoutRes;
import com.bumptech.glide.load.engine.GlideException;
import unnamed.ScanDoneCallback;
import unnamed.OutsideTouchHandler;
import com.bumptech.glide.Priority;
import unnamed.ProgressAdListener;
import unnamed.ResourceCallback;
import unnamed.SettingsDialogListener;
import unnamed.ShapeContext;
import unnamed.ShapeFragment;
import unnamed.ShapeStorage;
import unnamed.StringRes;
import unnamed.StyleRes;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * The activity is its own click listener for every editor button, its own ad and progress
 * listener, and the listener of the BackgroundFragment; the SeekBar callbacks are implemented
 * empty.
 */
public class ObCShapeMainActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ProgressAdListener, AdPlacement.AdListener {

    public static final String TAG = ObCShapeMainActivity.class.getName();
    /**
     * Holds which bottom fragment is open: -1 for none, 2 for shape, 3 for adjustment, 4 for
     * background; onClick uses it to ignore a second tap on the tab already shown, and
     * resetSelection and onBackPressed set it back to -1.
     */
    public int selectedTab = -1;
    /**
     * 0 selects the cut-out save path in saveImage, which removes pixels where the shape
     * silhouette is opaque; any other value renders the whole host layout with its background; the
     * color, gradient and image setters set it to 1 and setTransparentBackground sets it back to
     * 0.
     */
    public int saveMode = 0;
    /**
     * Path or URL of the image being edited, read from AdFreeFlagStore in onCreate; when it is
     * null or empty no image is loaded and saveImage returns at once.
     */
    public String imageUrl = "";
    /**
     * One-shot flag: when true, the next background setter updates the views but leaves saveMode
     * and EditorState as they were; every setter resets it to false afterwards, so it covers
     * exactly one call.
     */
    public boolean keepState = false;
    /**
     * Color written back into EditorState.color when the canvas color picker is removed; 9999
     * marks the transparent background.
     */
    public Integer pendingColor = null;
    public TextView titleView, saveTextView;
    public RelativeLayout editorLayout;
    public ImageLoader imageLoader;
    public ObCShapeMaskableFrameLayout maskFrame;
    public FrameLayout hostLayout, bannerAdView;
    public ImageView shapeImageView, transShapeView, backImageView, cancelImageView;
    public LinearLayout shapeLayout, adjustmentLayout, backgroundLayout;
    public ObCShapeStickerView stickerView;
    public ProgressDialog progressDialog;
    /**
     * Non-null only while the canvas color picker view is attached to hostLayout; onItemSelected
     * case 1 refuses to add a second one and removeColorPicker sets it back to null.
     */
    public CanvasColorPicker colorPicker = null;
    /**
     * actionSave and actionCancel are the two values pendingAction takes; pendingAction tells
     * proceedWithAction, onAdClosed and notLoadedYetGoAhead whether to save or to finish.
     * imageWidth and imageHeight stay -1 until backImageView has been laid out once.
     */
    public int actionSave = 1, actionCancel = 2, imageWidth = -1, imageHeight = -1, pendingAction = actionSave;
    public String shapeUrl;
    /**
     * frameBitmap receives the render for non-transparent saves and shapeBitmap for transparent
     * ones; both are recycled in SaveImageTask.onPostExecute. pickerBitmap is the screen snapshot
     * sampled by the color picker and is recycled in removeColorPicker.
     */
    public Bitmap frameBitmap = null, shapeBitmap = null, transBitmap = null, pickerBitmap = null;
    /**
     * Debounce for the save button: set on a save tap and cleared by saveResetRunnable one second
     * later, so further taps in that second do nothing.
     */
    public boolean isSaving;
    public Handler handler;
    public Runnable saveResetRunnable;
    /**
     * Tiled drawable built from the last image chosen through setImageBackground; it is set as the
     * background of backImageView.
     */
    public BitmapDrawable backgroundDrawable;

    /**
     * Finds the BackgroundFragment by the class-name tag that showFragment gives it and asks its
     * current pager page to redraw; it does nothing when the activity is no longer valid, the
     * fragment is not shown or its adapter is null, and pages other than the palette and gradient
     * pages are left alone.
     */
    public static void refreshBackgroundFragment(ObCShapeMainActivity activity) {
        if (!ActivityUtils.isActivityValid(activity)) return;

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(BackgroundFragment.class.getName());
        if (!(fragment instanceof BackgroundFragment)) return;

        BackgroundFragment bf = (BackgroundFragment) fragment;

        if (bf.pagerAdapter == null) return;

        Fragment current = bf.pagerAdapter.currentFragment;

        if (current instanceof ColorPaletteFragment) {
            ((ColorPaletteFragment) current).refresh();

        } else if (current instanceof GradientFragment) {
            ((GradientFragment) current).updateSelectedColor();
        }
    }

    /**
     * Loads the shape as a drawable and, when it arrives, gives the same drawable to maskFrame,
     * which clips gradient and image backgrounds, and to transShapeView, which shows the shape for
     * color and transparent backgrounds. Both listener methods return false, and the second
     * callback only casts the resource. Nothing is requested when shapeUrl is null or empty.
     */
    public final void loadShapeMask() {
        if (shapeUrl == null || shapeUrl.isEmpty()) return;

        ((GlideImageLoader) imageLoader).loadDrawable(
                shapeUrl, new ImageLoadListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        Drawable mask = (Drawable) resource;

                        if (maskFrame != null) {
                            maskFrame.setMask(mask);
                        }
                        if (transShapeView != null) {
                            transShapeView.setImageDrawable(mask);
                        }
                        return false;
                    }
                },
                new ResourceCallback() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        Drawable d = (Drawable) resource;
                    }
                },
                false,
                Priority.IMMEDIATE
        );
    }

    /**
     * Maps the swatch gradient type to a builder: 0 linear with angle, 1 radial, 2 sweep with
     * angle; any other type, or a null swatch or view, leaves the target unchanged.
     */
    public final void applyGradient(ColorSwatch swatch, ImageView target) {
        if (swatch == null || target == null) return;

        int type = swatch.getGradientType();

        if (type == 0) {
            GradientBuilder.linear()
                    .setColors(swatch.getColorArray())
                    .setAngle(swatch.getAngle())
                    .into(target);

        } else if (type == 1) {
            // Takes the shorter side of backImageView; before its first layout both sizes are
            // still -1.
            float max = Math.min(imageWidth, imageHeight);

            // The swatch radius is a percentage of that shorter side; for a 1080 by 720 view and a
            // radius of 50, 720 * 50 / 100 gives 360 pixels.
            float radius = swatch.getGradientRadius() * max / 100f;

            GradientBuilder.radial(radius)
                    .setColors(swatch.getColorArray())
                    .into(target);

        } else if (type == 2) {
            GradientBuilder.sweep()
                    .setColors(swatch.getColorArray())
                    .setAngle(swatch.getAngle())
                    .into(target);
        }
    }

    /**
     * Without ads the pending action runs at once: saveImage for actionSave and finish for
     * anything else. With ads it only shows the interstitial; the action then continues from
     * onAdClosed or notLoadedYetGoAhead, which make the same choice from pendingAction. If the
     * activity is no longer valid, nothing runs.
     */
    public final void proceedWithAction(int action) {
        if (!shouldShowAds()) {
            if (action == actionSave) {
                saveImage();
            } else {
                finish();
            }
            return;
        }

        if (!ActivityUtils.isActivityValid(this)) {
            return;
        }
        AdManager2.getInstance().showInterstitialAd(
                this,
                this, ((AdPlacement.AdPosition) null).INSIDE_EDITOR,
                false
        );
    }

    /**
     * Creates one progress dialog on first use and reuses it after that, only changing its message
     * and showing it again when hidden. A resource id of 0 is ignored, the dialog cannot be
     * cancelled by the user, and any exception is printed rather than thrown.
     */
    public final void showProgress(int string) {
        try {
            if (!ActivityUtils.isActivityValid(this) || string == 0) return;

            if (progressDialog == null) {

                /* CHECK ROUNDED FLAG */
                if (AdFreeFlagStore.getInstance().roundedProgress) {

                    progressDialog = new ProgressDialog(this, StyleRes.ObCSRoundedProgressDialog);
                } else {
                    progressDialog = new ProgressDialog(this);
                }

                progressDialog.setMessage(getString(string));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();

            } else if (progressDialog.isShowing()) {

                progressDialog.setMessage(getString(string));

            } else if (!progressDialog.isShowing()) {

                progressDialog.setMessage(getString(string));
                progressDialog.show();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the back stack before adding, so at most one editor fragment sits on it; the class
     * name serves as both the back-stack name and the tag, which refreshBackgroundFragment relies
     * on. Exceptions, including a null fragment, are printed and swallowed.
     */
    public final void showFragment(Fragment fragment) {
        try {
            fragment.getClass().getName();

            if (ActivityUtils.isActivityValid(this)) {
                clearFragmentBackStack();

                FragmentManager manager = getSupportFragmentManager();
                if (manager != null) {
                    FragmentTransactionHelper transaction = new FragmentTransactionHelper(manager);
                    transaction.setCustomAnimations(AnimRes.ob_cs_bottom_to_top_enter_anim, AnimRes.ob_cs_top_to_bottom_exit_anim);
                    transaction.addToBackStack(fragment.getClass().getName());
                    transaction.replace(EditorViewIds.loadFragment, fragment, fragment.getClass().getName());
                    transaction.commit();
                }
            }
        } catch (Throwable e) { e.printStackTrace(); }
    }

    /**
     * Switches to a gradient background: the shape is shown through maskFrame instead of
     * transShapeView, and the gradient is painted on backImageView with the sizes measured at
     * first layout.
     */
    public void setGradientBackground(ColorSwatch swatch) {

        if (!keepState) {

            saveMode = 1;
            pendingColor = null;

            EditorState.color = null;
            EditorState.swatch = swatch;
            EditorState.imageUrl = "";
        }

        keepState = false;

        try {

            if (transShapeView != null) {
                transShapeView.setVisibility(View.GONE);
            }

            if (maskFrame != null) {
                maskFrame.setVisibility(View.VISIBLE);
            }

            if (backImageView != null) {
                applyGradient(swatch, backImageView);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * Records the chosen image before the empty check, so an empty url still clears the color and
     * swatch in EditorState while leaving the views as they were; a real url switches to maskFrame
     * and loads the image as a bitmap.
     */
    public void setImageBackground(String imageUrl) {

        if (!keepState) {

            saveMode = 1;
            pendingColor = null;

            EditorState.color = null;
            EditorState.swatch = null;
            EditorState.imageUrl = imageUrl;
        }

        keepState = false;

        if (imageUrl == null || imageUrl.isEmpty()) return;

        try {

            if (transShapeView != null) {
                transShapeView.setVisibility(View.GONE);
            }

            if (maskFrame != null) {
                maskFrame.setVisibility(View.VISIBLE);
            }

            ((GlideImageLoader) imageLoader).loadIntoBitmap(
                    imageUrl,
                    new ImageLoadListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            Bitmap bitmap = (Bitmap) resource;
                            return false;
                        }
                    }, new ResourceCallback() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            Bitmap result = (Bitmap) resource;

                            // the bitmap is tiled over the background
                            backgroundDrawable = new BitmapDrawable(getResources(), result);

                            // REPEAT on both axes tiles the bitmap across the whole view instead
                            // of stretching it.
                            if (backgroundDrawable != null && backImageView != null) {
                                backgroundDrawable.setTileModeX(Shader.TileMode.REPEAT);
                                backgroundDrawable.setTileModeY(Shader.TileMode.REPEAT);

                                backImageView.setBackground(backgroundDrawable);
                            }
                        }
                    },
                    Priority.IMMEDIATE
            );

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * Switches to a solid color: maskFrame is hidden and transShapeView is shown, tinted with the
     * color through the single-argument setColorFilter, which uses SRC_ATOP so the shape's opaque
     * pixels take the color. Unlike the other setters, pendingColor is set even when keepState is
     * true, so removing the picker restores this color.
     */
    public void setColorBackground(int color) {

        if (!keepState) {

            saveMode = 1;

            EditorState.color = color;
            EditorState.swatch = null;
            EditorState.imageUrl = "";
        }

        pendingColor = color;

        keepState = false;

        if (maskFrame != null) {
            maskFrame.setVisibility(View.GONE);
        }

        if (transShapeView != null) {
            transShapeView.setVisibility(View.VISIBLE);

            transShapeView.setColorFilter(color);
        }
    }

    /**
     * Dispatches a background-menu choice: -3 transparent, 3 gradient picker, 1 on-canvas color
     * picker, 2 hex color dialog; other positions do nothing. Every case except 1 closes an open
     * canvas picker first.
     */
    public void onItemSelected(int position) {
        GradientPickerDialog gradientPickerDialog = null;
        ColorInputDialog colorInputDialog = null;
        switch (position) {

            case -3:
                // TRANSPARENT

                removeColorPicker();
                setTransparentBackground();
                break;

            case 3:
                // GRADIENT PICKER

                removeColorPicker();

                // Only ad-free users get the gradient dialog here; other users get
                // colorPickerCallback.open() when that callback is set, and nothing otherwise.
                if (AdFreeFlagStore.getInstance().adFree) {

                    int style = AdFreeFlagStore.getInstance().roundedStyle
                            ? GradientPickerDialog.STYLE_ROUNDED
                            : GradientPickerDialog.STYLE_DEFAULT;

                    if (ActivityUtils.isActivityValid(this)) {
                        // The dialog is built only while the activity is valid; otherwise it stays
                        // null and the block below is skipped.
                        gradientPickerDialog = new GradientPickerDialog(new ShapeContext(this, style), style, -1, -1);
                    }

                    if (gradientPickerDialog != null) {
                        gradientPickerDialog.dismissListener = new GradientDismissListener(this);

                        // Gives the dialog the measured size of backImageView so its preview
                        // matches the editor; both values are -1 if no layout has happened yet.
                        gradientPickerDialog.previewWidth = imageWidth;
                        gradientPickerDialog.previewHeight = imageHeight;

                        // limit the picker to 10 colors
                        if (!gradientPickerDialog.colorLimitEnabled || gradientPickerDialog.colorLimit != 10) {
                            gradientPickerDialog.colorLimitEnabled = true;
                            gradientPickerDialog.colorLimit = 10;
                            gradientPickerDialog.applyColorLimit();

                            // After the limit changes, the color list is redrawn through the
                            // existing adapter, or built with initColorList when no adapter exists
                            // yet.
                            RecyclerView.Adapter colorAdapter = gradientPickerDialog.colorAdapter;
                            if (colorAdapter != null) {
                                colorAdapter.notifyDataSetChanged();
                            } else {
                                gradientPickerDialog.initColorList();
                            }
                        }

                        gradientPickerDialog.setCancelable(false);

                        // Seeds the dialog with a clone of the current swatch colors, so edits
                        // made in the dialog do not change the stored swatch array.
                        if (EditorState.swatch != null) {
                            gradientPickerDialog.setColors(
                                    EditorState.swatch.getColorArray().clone(),
                                    true
                            );

                            // The dialog counts gradient types from 1 while the swatch counts from
                            // 0: linear 0 becomes 1, radial 1 becomes 2 and sweep 2 becomes 3; any
                            // other swatch type leaves the dialog on its own default.
                            int type = EditorState.swatch.getGradientType();

                            if (type == 0) {
                                gradientPickerDialog.gradientType = 1;
                                gradientPickerDialog.updateGradientType();

                            } else if (type == 1) {
                                gradientPickerDialog.gradientType = 2;
                                gradientPickerDialog.updateGradientType();

                            } else if (type == 2) {
                                gradientPickerDialog.gradientType = 3;
                                gradientPickerDialog.updateGradientType();
                            }
                        }

                        gradientPickerDialog.show();

                        // The key listener is attached after show.
                        gradientPickerDialog.setOnKeyListener(new ColorInputKeyListener(this));
                    }
                } else {
                    if (AdFreeFlagStore.getInstance().colorPickerCallback != null) {
                        ((ColorPickerCallback) AdFreeFlagStore.getInstance().colorPickerCallback).open();
                    }
                }
                break;

            case 1:
                // CANVAS COLOR PICKER

                if (colorPicker != null) break;

                // Snapshots hostLayout as it looks on screen into pickerBitmap, so the picker
                // samples colors from the composed editor; the drawing cache is destroyed once
                // copied, and any failure is printed and leaves the picker unbuilt.
                if (hostLayout != null) {
                    try {

                        hostLayout.setDrawingCacheEnabled(true);
                        hostLayout.buildDrawingCache(true);

                        pickerBitmap = BitmapUtils.createBitmap(
                                hostLayout.getWidth(),
                                hostLayout.getHeight(),
                                Bitmap.Config.ARGB_8888
                        );

                        Canvas canvas = new Canvas(pickerBitmap);

                        Bitmap cache = hostLayout.getDrawingCache();
                        canvas.drawBitmap(cache, 0f, 0f, null);

                        if (cache != null) {
                            hostLayout.destroyDrawingCache();
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                if (hostLayout != null &&
                        pickerBitmap != null &&
                        !pickerBitmap.isRecycled()) {

                    Bitmap src = pickerBitmap;

                    // The picker is created only when ColorPickerSupport reports support;
                    // otherwise colorPicker stays null, nothing is added to the view tree, and the
                    // setup below is skipped.
                    colorPicker = ColorPickerSupport.isSupported(this)
                            ? new CanvasColorPicker(this, src)
                            : null;

                    if (colorPicker != null) {
                        hostLayout.addView(colorPicker);
                    }
                }

                // Captures the background that is active before picking starts and hands it to
                // ColorPickedListener together with the activity.
                Integer oColor = EditorState.color;
                ColorSwatch oSwatch = EditorState.swatch;
                String oImageUrl = EditorState.imageUrl;

                if (colorPicker != null && pickerBitmap != null && !pickerBitmap.isRecycled()) {

                    colorPicker.setOnColorPickerListener(new ColorPickedListener(this, oColor, oSwatch, oImageUrl));

                    if (colorPicker != null && ActivityUtils.isActivityValid(this) && hostLayout != null) {

                        colorPicker.setPreviewDrawable(
                                ContextCompat.getDrawable(this, DrawableRes.ob_canvas_color_picker_ic_circle)
                        );

                        colorPicker.setSelectorDrawableColor(
                                ContextCompat.getColor(this, ColorRes.colorPrimary)
                        );

                        // start the selector at the center of the canvas
                        colorPicker.pendingX = (int) (hostLayout.getWidth() / 2f);
                        // Example: a 1080 by 1351 host puts the selector at 540 and 675, because
                        // the cast truncates 675.5.
                        colorPicker.pendingY = (int) (hostLayout.getHeight() / 2f);

                        // Touches outside the picker go to OutsideTouchHandler.
                        colorPicker.setOnOutSideTouchListener(new OutsideTouchHandler(this));
                    }
                }
                break;

            case 2:
                // COLOR INPUT DIALOG

                removeColorPicker();

                if (ActivityUtils.isActivityValid(this)) {

                    int style = AdFreeFlagStore.getInstance().roundedStyle
                            ? ColorInputDialog.STYLE_ROUNDED
                            : ColorInputDialog.STYLE_DEFAULT;

                    if (ActivityUtils.isActivityValid(this)) {
                        // The style decides both the themed context and the dialog layout variant.
                        colorInputDialog = new ColorInputDialog(new ShapeContext(this, style), style);
                    }

                    if (colorInputDialog != null) {
                        // Color changes from the dialog come back through GradientChangeListener.
                        colorInputDialog.changeListener = new GradientChangeListener(this);

                        colorInputDialog.setCancelable(false);
                        // The dialog is set to hex-only entry: the alpha slider and its row are
                        // hidden, and the editable hex field is swapped for a read-only label, but
                        // only when both views exist.
                        colorInputDialog.hexOnly = true;

                        if (colorInputDialog.alphaSeekBar != null) colorInputDialog.alphaSeekBar.setVisibility(View.GONE);
                        if (colorInputDialog.alphaLayout != null) colorInputDialog.alphaLayout.setVisibility(View.GONE);
                        if (colorInputDialog.hexInput != null && colorInputDialog.hexLabel != null) {
                            colorInputDialog.hexInput.setVisibility(View.GONE);
                            colorInputDialog.hexLabel.setVisibility(View.VISIBLE);
                        }

                        // Starts the dialog at the current solid color when there is one; with the
                        // initial transparent state this value is 9999.
                        if (EditorState.color != null) {
                            colorInputDialog.initialColor = EditorState.color;
                        }

                        colorInputDialog.show();

                        colorInputDialog.setOnKeyListener(new ColorInputKeyListener(this));
                    }
                }
                break;

            default:
        }
    }
    /**
     * Called by the ad flow to close the "loading ad" dialog.
     */
    @Override
    public void hideProgressDialog() {
        dismissProgress();
    }

    /**
     * popBackStackImmediate pops one entry at once, so the count drops on every pass and the loop
     * ends with an empty stack.
     */
    public final void clearFragmentBackStack() {
        try {
            FragmentManager manager = getSupportFragmentManager();
            if (manager != null) {
                while (manager.getBackStackEntryCount() > 0) {
                    manager.popBackStackImmediate();
                }
            }
        } catch (Throwable e) { e.printStackTrace(); }
    }

    /**
     * Closes the canvas picker and forgets the open tab, so the next tab tap opens its fragment
     * again.
     */
    public void resetSelection() {
        removeColorPicker();
        selectedTab = -1;
    }

    /**
     * Called when the interstitial is not ready; it takes the same save-or-finish branch as
     * onAdClosed.
     */
    @Override
    public void notLoadedYetGoAhead() {
        if (pendingAction == actionSave) {
            saveImage();
        } else {
            finish();
        }
    }

    /**
     * Renders the result and hands it to SaveImageTask. With saveMode non-zero, hostLayout is
     * drawn as is; with saveMode 0, the sticker image is drawn and the shape silhouette is
     * subtracted from it. The progress dialog is shown first and closed by onPostExecute, or here
     * when a step throws.
     */
    public final void saveImage() {
        if (imageUrl == null || imageUrl.isEmpty()) return;

        showProgress(StringRes.ob_cs_please_wait);
        if (saveMode != 0) {
            try {

                if (hostLayout != null) {

                    // The host's own background drawable is removed so it is not drawn into the
                    // output; it is put back at the end of this branch.
                    hostLayout.setBackground(null);

                    hostLayout.setDrawingCacheEnabled(true);
                    hostLayout.buildDrawingCache(true);
                }

                FrameLayout source = hostLayout;

                source.setDrawingCacheEnabled(true);
                source.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                Canvas canvas = new Canvas();
                // The bitmap matches the host size and the scale stays 1, so the host is rendered
                // pixel for pixel.
                frameBitmap = BitmapUtils.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                canvas.setBitmap(frameBitmap);
                float scaleX = 1.0f;
                float scaleY = 1.0f;


                canvas.scale(scaleX, scaleY);
                source.draw(canvas);

                SaveImageTask saveImageTask = new SaveImageTask();
                // frameBitmap is written on a background thread and recycled in onPostExecute, so
                // it must not be recycled here.
                saveImageTask.execute(frameBitmap);

                if (shapeImageView != null) {
                    shapeImageView.setImageBitmap(null);
                }
                if (hostLayout != null) {
                    hostLayout.destroyDrawingCache();
                    hostLayout.setBackground(ContextCompat.getDrawable(this, DrawableRes.ob_cs_bg_trans));
                }
            } catch (Throwable e) {

                if (ActivityUtils.isActivityValid(this)) {
                    dismissProgress();
                }

                e.printStackTrace();
            }
        } else {

            if (transShapeView != null) {
                // Tints the silhouette solid black so its drawing cache holds an opaque shape; the
                // tint is reset to the transparent-background color with MULTIPLY at the end,
                // after success or failure.
                transShapeView.setColorFilter(Color.BLACK);
            }

            try {

                if (hostLayout != null) {
                    hostLayout.setBackground(null);
                }

                if (transShapeView != null) {
                    transShapeView.buildDrawingCache();
                }

                // Renders the sticker view at its own size; an allocation or draw failure is
                // printed and leaves bitmap null.
                int width = stickerView.getWidth();
                int height = stickerView.getHeight();
                Bitmap bitmap;
                try {
                    bitmap = BitmapUtils.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);

                    stickerView.layout(0, 0, stickerView.getWidth(), stickerView.getHeight());
                    stickerView.draw(canvas);
                } catch (Throwable e) {
                    e.printStackTrace();
                    bitmap = null;
                }
                shapeBitmap = bitmap;
                Canvas shapeCanvas = new Canvas(shapeBitmap);

                Bitmap original = transShapeView.getDrawingCache();

                // Scales the silhouette to the sticker size so both bitmaps line up pixel for
                // pixel before blending.
                transBitmap = Bitmap.createScaledBitmap(original, stickerView.getWidth(), stickerView.getHeight(), true);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                // DST_OUT keeps the destination color and multiplies its alpha by one minus the
                // source alpha: where the silhouette is fully opaque the sticker pixel becomes
                // fully transparent, and where the silhouette is clear the sticker pixel is kept.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

                if (!shapeBitmap.isRecycled()) {
                    shapeCanvas.drawBitmap(shapeBitmap, 0f, 0f, null);
                }

                if (!transBitmap.isRecycled()) {
                    shapeCanvas.drawBitmap(transBitmap, 0f, 0f, paint);
                }

                paint.setXfermode(null);

                if (original != null) {
                    original.recycle();
                }

                // The scaled silhouette is no longer needed once blended and is released here.
                if (transBitmap != null && !transBitmap.isRecycled()) {
                    BitmapUtils.recycleBitmap(transBitmap);
                }

                // applyBitmap displays the cut-out result, draws it once more through
                // shapeImageView and starts the save.
                applyBitmap(shapeBitmap);

            } catch (Throwable e) {

                if (ActivityUtils.isActivityValid(this)) {
                    dismissProgress();
                }

                e.printStackTrace();
            }
            if (transShapeView != null) {

                transShapeView.setColorFilter(
                        ContextCompat.getColor(this, ColorRes.obCShapeTransBGColor),
                        PorterDuff.Mode.MULTIPLY
                );
            }
        }
    }

    /**
     * Request code 123 resumes the pending action: on Android 13 and later it goes straight to
     * proceedWithAction, and on older versions storage permissions are checked again first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                proceedWithAction(pendingAction);

            } else {

                requestStoragePermission();
            }
        }
    }

    /**
     * Runs the action that was waiting behind the interstitial.
     */
    @Override
    public void onAdClosed() {
        if (pendingAction == actionSave) {
            saveImage();
        } else {
            finish();
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {}

    /**
     * A back press with the canvas picker open only closes the picker; a second press takes the
     * normal back path and clears the tab selection.
     */
    @Override
    public void onBackPressed() {
        if (colorPicker != null && hostLayout != null) {
            removeColorPicker();
        } else {
            super.onBackPressed();
            selectedTab = -1;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // isSaving guards against repeated taps, and the handler clears it 1000 ms later. On
        // Android 13 and later no storage permission is requested before saving.
        if (id == EditorViewIds.save) {
            if (!isSaving) {

                removeColorPicker();

                pendingAction = actionSave;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                    proceedWithAction(pendingAction);

                } else {

                    requestStoragePermission();
                }

                isSaving = true;

                if (handler != null && saveResetRunnable != null) {
                    handler.postDelayed(saveResetRunnable, 1000);
                }
            }

        } else if (id == EditorViewIds.btnShape) {
            // ShapeFragment receives the activity and the shape URL by direct field assignment
            // rather than arguments.
            if (selectedTab == 2) return;
            selectedTab = 2;
            ShapeFragment fragment = new ShapeFragment();
            fragment.activity = this;
            fragment.shapeUrl = shapeUrl;
            fragment.setArguments(null);
            showFragment(fragment);

        } else if (id == EditorViewIds.btnCancel) {
            // Marks the flow as cancel, so a later proceedWithAction, onAdClosed or
            // notLoadedYetGoAhead finishes instead of saving.
            pendingAction = actionCancel;

            removeColorPicker();
            // All four dialog texts come from string resources; ConfirmDialogListener receives the
            // dialog's result.
            ConfirmDialog confirm = ConfirmDialog.newInstance(getString(StringRes.ob_cs_dialog_title), getString(StringRes.ob_cs_dialog_description), getString(StringRes.ob_cs_dialog_ok), getString(StringRes.ob_cs_dialog_cancel));
            confirm.listener = new ConfirmDialogListener(this);

            if (ActivityUtils.isActivityValid(this)) {
                Dialog dialog = confirm.createDialog(this);
                if (dialog != null) {
                    dialog.show();
                }
            }
        } else if (id == EditorViewIds.btnAdjustment) {
            if (selectedTab == 3) return;
            selectedTab = 3;

            AdjustmentFragment fragment = new AdjustmentFragment();
            fragment.activity = this;
            fragment.setArguments(null);
            showFragment(fragment);

        } else if (id == EditorViewIds.btnBackground) {
            if (selectedTab == 4) return;
            selectedTab = 4;
            BackgroundFragment fragment = new BackgroundFragment();
            // The fragment reports its background choices back to this activity.
            fragment.listener = this;
            fragment.setArguments(null);
            showFragment(fragment);

        } else if (id == EditorViewIds.editorLayer) {
            // A tap on the editor area closes the canvas picker if one is open.
            removeColorPicker();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.ob_cs_activity_main);

        /* CALLBACK REQUIRED CHECK */
        if (AdFreeFlagStore.getInstance().colorPickerCallback == null) {
            // finish does not stop this method, so the setup below still runs before the activity
            // closes.
            finish();
        }

        // Drops any fragments left on the back stack, so the editor starts with no tab open,
        // matching selectedTab -1.
        clearFragmentBackStack();

        // Created on the main thread, so saveResetRunnable runs there as well.
        handler = new Handler();

        saveResetRunnable = new Runnable() {
            @Override
            public void run() {
                isSaving = false;
            }
        };

        // 9999 stands for the transparent background
        pendingColor = 9999;

        // The editor starts on the transparent background, matching the default saveMode of 0.
        EditorState.color = 9999;
        EditorState.swatch = null;
        EditorState.imageUrl = "";

        // The shape URL arrives in a nested bundle extra named "bundle" under the key "shapeUrl";
        // without it, loadShapeMask returns and no shape is shown.
        Bundle bundleExtra = getIntent().getBundleExtra("bundle");
        if (bundleExtra != null) {
            shapeUrl = (String) bundleExtra.get("shapeUrl");
        }

        imageUrl = AdFreeFlagStore.getInstance().imagePath;

        imageLoader = new GlideImageLoader(this);

        // INITIALIZE VIEWS

        shapeImageView = (ImageView) findViewById(EditorViewIds.ImageShape);
        backImageView = (ImageView) findViewById(EditorViewIds.backImage);
        cancelImageView = (ImageView) findViewById(EditorViewIds.btnCancel);
        transShapeView = (ImageView) findViewById(EditorViewIds.transShape);
        stickerView = (ObCShapeStickerView) findViewById(EditorViewIds.ImageSrc);

        maskFrame = (ObCShapeMaskableFrameLayout) findViewById(EditorViewIds.frm_mask_animated);

        bannerAdView = (FrameLayout) findViewById(EditorViewIds.bannerAdView);

        shapeLayout = (LinearLayout) findViewById(EditorViewIds.btnShape);
        backgroundLayout = (LinearLayout) findViewById(EditorViewIds.btnBackground);
        adjustmentLayout = (LinearLayout) findViewById(EditorViewIds.btnAdjustment);

        editorLayout = (RelativeLayout) findViewById(EditorViewIds.editorLayer);

        saveTextView = (TextView) findViewById(EditorViewIds.save);

        titleView = (TextView) findViewById(EditorViewIds.txtAppTitle);

        hostLayout = (FrameLayout) findViewById(EditorViewIds.layoutFHostFront);

        imageUrl = AdFreeFlagStore.getInstance().imagePath;

        if (backImageView != null) {
            // Records the background view size once, on the first layout pass that runs while the
            // sizes are still -1, then removes the listener; applyGradient and the gradient dialog
            // use these sizes.
            backImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if (imageWidth == -1 || imageHeight == -1) {

                        imageWidth = backImageView.getWidth();
                        imageHeight = backImageView.getHeight();

                        backImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }



        // SET CLICK LISTENERS

        if (editorLayout != null) editorLayout.setOnClickListener(this);
        if (saveTextView != null) saveTextView.setOnClickListener(this);

        if (cancelImageView != null) cancelImageView.setOnClickListener(this);
        if (shapeLayout != null) shapeLayout.setOnClickListener(this);

        if (adjustmentLayout != null) adjustmentLayout.setOnClickListener(this);

        if (backgroundLayout != null) backgroundLayout.setOnClickListener(this);

        // ADS

        if (!AdFreeFlagStore.getInstance().adFree && AdManager2.getInstance() != null && bannerAdView != null) {
            AdManager2.getInstance().loadBannerAd(
                    bannerAdView, this, false,
                    ((AdManager2.AdAlignment) null).BOTH,
                    null
            );
        }

        // Preloads the interstitial that proceedWithAction shows later.
        if (shouldShowAds() && AdManager2.getInstance() != null) {
            AdManager2.getInstance().loadInterstitialAd(((AdPlacement.AdPosition) null).INSIDE_EDITOR);
        }

        if (imageUrl != null && !imageUrl.isEmpty()) {

            // The progress dialog stays up until the image load listener or the load-failure
            // target ends the load.
            showProgress(StringRes.ob_cs_please_wait);
            loadShapeMask();

            if (imageLoader != null && imageUrl != null) {

                ImageLoadListener2 loadListener = new ImageLoadListener2(this);
                ImageLoadFailListener loadTarget = new ImageLoadFailListener(this);

                int maxWidth = 1920;
                int maxHeight = 1920;

                // remote images keep a size of 0
                boolean isRemote = false;
                int dimension = 0;
                try {
                    if (!imageUrl.isEmpty()) {

                        // Only http and https addresses count as remote; anything else is read as
                        // a file path after removing "file:/".
                        if (imageUrl.startsWith("https://") || imageUrl.startsWith("http://")) {
                            isRemote = true;

                        } else {
                            // do local image work
                            String filepath = imageUrl.replace("file:/", "");

                            // inJustDecodeBounds reads only the image header, so outWidth is
                            // filled without decoding pixels; outWidth is -1 when the file cannot
                            // be decoded.
                            BitmapFactory.Options options = new BitmapFactory.Options();

                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(filepath, options);

                            dimension = options.outWidth;
                        }
                    }
                } catch (Exception e){ e.printStackTrace(); }
                // For a local file the decoded width is capped at 1920, and an unreadable file
                // (width 0 or -1) also falls back to 1920. A remote URL keeps 0, so the override below
                // gets 0 for that axis.
                if (!isRemote && (dimension > maxWidth || dimension <= 0)) {
                    dimension = maxWidth;
                }
                maxWidth = dimension;

                // Repeats the width pass for the height. Example: a local 4000 by 3000 image gives
                // an override of 1920 by 1920, while an 800 by 600 image keeps 800 by 600.
                isRemote = false;
                dimension = 0;
                try {
                    if (imageUrl != null && !imageUrl.isEmpty()) {

                        if (imageUrl.startsWith("https://") || imageUrl.startsWith("http://")) {
                            isRemote = true;

                        } else {
                            // do local image work
                            String filepath = imageUrl.replace("file:/", "");

                            BitmapFactory.Options options = new BitmapFactory.Options();

                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(filepath, options);

                            dimension = options.outHeight;
                        }
                    }
                } catch (Exception e){ e.printStackTrace(); }
                if (!isRemote && (dimension > maxHeight || dimension <= 0)) {
                    dimension = maxHeight;
                }
                maxHeight = dimension;


                Priority priority = Priority.IMMEDIATE;
                GlideImageLoader imageLoaderGlide = (GlideImageLoader) imageLoader;

                if (!imageUrl.isEmpty()) {
                    // Exactly one of the URI and the path is non-null, depending on how
                    // isUriString reads imageUrl.
                    boolean b_uri_or_path_by_url = imageLoaderGlide.isUriString(imageUrl);
                    Uri cropImageUri = b_uri_or_path_by_url ? imageLoaderGlide.toUri(imageUrl) : null;
                    String cropImagePath = !b_uri_or_path_by_url ? imageLoaderGlide.toPath(imageUrl) : null;

                    // When canLoad is false, no request is made.
                    if (imageLoaderGlide.canLoad()) {

                        if (cropImagePath != null) {
                            ImageRequestManager requestManager = AppLog.with(imageLoaderGlide.context);
                            requestManager.applyOptions(imageLoaderGlide.defaultOptions);
                            ImageRequestBuilder builder = ((ImageRequest) requestManager.asBuilder()
                                    .override(maxWidth, maxHeight)
                                    .load(cropImagePath))
                                    .placeholder(ImageLoaderRes.ob_glide_app_img_loader)
                                    .listener(loadListener)
                                    .priority(priority);

                            // Both branches build the same request and differ only in whether a
                            // path or a URI is loaded.
                            builder.into(loadTarget, null, builder, DirectExecutors.DIRECT);

                        } else if (cropImageUri != null) {

                            ImageRequestManager requestManager = AppLog.with(imageLoaderGlide.context);
                            requestManager.applyOptions(imageLoaderGlide.defaultOptions);
                            ImageRequestBuilder builder = ((ImageRequest) requestManager.asBuilder()
                                    .override(maxWidth, maxHeight)
                                    .load(cropImageUri))
                                    .placeholder(ImageLoaderRes.ob_glide_app_img_loader)
                                    .listener(loadListener)
                                    .priority(priority);

                            builder.into(loadTarget, null, builder, DirectExecutors.DIRECT);
                        }
                    }
                }

            }

            // The shape image view is made visible as soon as loading starts, without waiting for
            // the result.
            if (shapeImageView != null) shapeImageView.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onDestroy() {
        // Releases the ad manager, detaches click listeners and drops view and loader references
        // so the destroyed activity is not held.
        super.onDestroy();

        if (AdManager2.getInstance() != null) {
            AdManager2.getInstance().destroy();
        }
        if (shapeImageView != null) shapeImageView = null;
        if (transShapeView != null) transShapeView = null;
        if (backImageView != null) backImageView = null;
        if (cancelImageView != null) cancelImageView = null;
        if (stickerView != null) stickerView = null;

        if (saveTextView != null) {
            saveTextView.setOnClickListener(null);
            saveTextView = null;
        }
        if (titleView != null) titleView = null;
        if (shapeLayout != null) {
            shapeLayout.setOnClickListener(null);
            shapeLayout = null;
        }
        if (adjustmentLayout != null) {
            adjustmentLayout.setOnClickListener(null);
            adjustmentLayout = null;
        }
        if (backgroundLayout != null) {
            backgroundLayout.setOnClickListener(null);
            backgroundLayout = null;
        }
        if (hostLayout != null) hostLayout = null;
        if (maskFrame != null) maskFrame = null;
        if (editorLayout != null) {
            editorLayout.setOnClickListener(null);
            editorLayout.removeAllViews();
            editorLayout = null;
        }
        // The dialog is dismissed before its reference is dropped below.
        dismissProgress();
        if (imageLoader != null) imageLoader = null;
        if (progressDialog != null) progressDialog = null;
        if (bannerAdView != null) bannerAdView = null;
        if (shapeUrl != null) shapeUrl = null;
        if (backgroundDrawable != null) backgroundDrawable = null;
        // The pending reset is cancelled before the handler reference is dropped, so it does not
        // run after destroy.
        if (handler != null && saveResetRunnable != null) {
            handler.removeCallbacks(saveResetRunnable);
            handler = null;
            saveResetRunnable = null;
        }

        // Empties the shared bitmap cache.
        BitmapUtils.getInstance().cache.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AdManager2.getInstance() != null) {
            AdManager2.getInstance().pause();
        }
        // A dialog shown for a save still in progress is closed here as well; onPostExecute
        // calling dismissProgress again is harmless because it checks isShowing.
        dismissProgress();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override
    public void onResume() {
        super.onResume();
        if (AdManager2.getInstance() != null) {
            AdManager2.getInstance().resume();
        }
        // Hides the banner on resume when the ad-free flag is set.
        if (AdFreeFlagStore.getInstance().adFree && bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Detaches and releases the picker and resets EditorState to pendingColor with no swatch or
     * image, so after closing the picker the stored state reads as a solid color or as transparent
     * (9999). Does nothing when no picker is attached.
     */
    public final void removeColorPicker() {
        if (colorPicker != null && hostLayout != null) {
            hostLayout.removeView(colorPicker);
            colorPicker.release();
            colorPicker = null;
            EditorState.color = pendingColor;
            EditorState.swatch = null;
            EditorState.imageUrl = "";
            if (pickerBitmap != null && !pickerBitmap.isRecycled()) {
                BitmapUtils.recycleBitmap(pickerBitmap);
            }
        }
    }

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called by the ad flow while the interstitial loads.
     */
    @Override
    public void showProgressDialog() {
        showProgress(StringRes.ob_cs_loading_ad);
    }

    /**
     * Returns to the transparent background: saveMode 0 selects the cut-out save path, the image
     * background is removed, and the shape is shown through transShapeView with a MULTIPLY tint.
     */
    public void setTransparentBackground() {

        if (!keepState) {

            saveMode = 0;
            pendingColor = 9999;

            EditorState.color = 9999;
            EditorState.swatch = null;
            EditorState.imageUrl = "";
        }

        keepState = false;

        if (maskFrame != null) {
            maskFrame.setVisibility(View.GONE);
        }

        if (backImageView != null) {
            backImageView.setBackground(null);
        }

        if (transShapeView != null && ActivityUtils.isActivityValid(this)) {

            transShapeView.setVisibility(View.VISIBLE);
            transShapeView.setColorFilter(ContextCompat.getColor(this, ColorRes.obCShapeTransBGColor)
                    , PorterDuff.Mode.MULTIPLY);
        }
    }
    /**
     * True exactly when the ad-free flag is off.
     */
    public final boolean shouldShowAds() {
        if (!AdFreeFlagStore.getInstance().adFree) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * Asks for read access always and for write access only below Android 10. proceedWithAction
     * runs only when every permission is granted; any permanent denial shows a dialog that leads
     * to the app settings; a plain denial does nothing, and Dexter errors are ignored.
     */
    public final void requestStoragePermission() {

        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        Dexter.withContext(this)
                .withPermissions(permissionList)
                .withListener(new MultiplePermissionsListener() {

                    @Override
                    public void onPermissionRationaleShouldBeShown(
                            List<PermissionRequest> permissionList,
                            PermissionToken permissionToken
                    ) {
                        // Continues straight to the system prompt without showing any rationale of
                        // its own.
                        permissionToken.continuePermissionRequest();
                    }

                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {

                        if (report.areAllPermissionsGranted()) {

                            proceedWithAction(pendingAction);
                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {

                            ObCShapeMainActivity activity = ObCShapeMainActivity.this;

                            ConfirmDialog confirm = ConfirmDialog.newInstance(
                                    "Need Permissions",
                                    "This app needs permission to use this feature. You can grant them in app settings.",
                                    "GOTO SETTINGS",
                                    "Cancel"
                            );

                            confirm.listener = new SettingsDialogListener(activity);

                            if (ActivityUtils.isActivityValid(activity)) {

                                Dialog dialog = confirm.createDialog(activity);

                                if (dialog != null) {
                                    dialog.show();
                                }
                            }
                        }
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Shows the cut-out bitmap in shapeImageView, draws that view back onto the same bitmap at
     * scale 1 and saves it. When the activity is invalid or a view is missing, nothing is written.
     */
    public void applyBitmap(final Bitmap shapeBitmap) {
        if (ActivityUtils.isActivityValid(this) && shapeImageView != null && hostLayout != null && transShapeView != null) {
            shapeImageView.setImageBitmap(shapeBitmap);
            hostLayout.setBackground(ContextCompat.getDrawable(this, DrawableRes.ob_cs_bg_trans));

            View source = shapeImageView;

            source.setDrawingCacheEnabled(true);
            source.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            Bitmap shapeHalfSize = shapeBitmap;

            Canvas canvas = new Canvas(shapeHalfSize);
            float scaleX = 1.0f;
            float scaleY = 1.0f;


            canvas.scale(scaleX, scaleY);
            source.draw(canvas);

            SaveImageTask saveImageTask = new SaveImageTask();
            saveImageTask.execute(shapeHalfSize);

            // The image view lets go of the bitmap because onPostExecute recycles it.
            shapeImageView.setImageBitmap(null);
            hostLayout.destroyDrawingCache();
            transShapeView.destroyDrawingCache();
        }
    }

    /**
     * Writes the bitmap passed to execute as a PNG: onPreExecute and onPostExecute run on the main
     * thread and doInBackground on a worker thread. The result is a content URI string on Android
     * 10 and later, a file path on older versions or without a save folder, or null when nothing
     * was written.
     */
    public class SaveImageTask extends AsyncTask<Bitmap, Void, String> {
        public SaveImageTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgress(StringRes.ob_cs_please_wait);
        }

        @Override
        public String doInBackground(Bitmap[] bitmaps) {
            // The name is built from the day, month, year and time to the second, so two saves
            // within the same second get the same name.
            String date = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(new Date());
            String saveFolder = AdFreeFlagStore.getInstance().saveFolder;
            String path_ = null;
            // A configured save folder goes to the public Pictures collection or the legacy
            // storage root; without one, the file goes to internalStorageDir.
            if (saveFolder != null && !AdFreeFlagStore.getInstance().saveFolder.isEmpty()) {

                Context context = ObCShapeMainActivity.this;

                Bitmap bitmap = bitmaps[0];
                String folderName = AdFreeFlagStore.getInstance().saveFolder;

                Bitmap.CompressFormat imgType = Bitmap.CompressFormat.PNG;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String separator = File.separator;

                    // only the last part of the folder path is used
                    if (folderName.contains(separator)) {
                        // Example: "Shapes/Out" becomes "Out"; for "a/b/" the start index equals
                        // the length, so the check fails and the whole value is kept.
                        int start = folderName.lastIndexOf(separator) + 1;
                        if (folderName.length() - start > 0) {
                            folderName = folderName.substring(start);
                        }
                    }

                    ContentValues values = new ContentValues();
                    values.put("_display_name", date + ".png");
                    values.put("relative_path", Environment.DIRECTORY_PICTURES + separator + folderName);
                    values.put("mime_type", "image/png");
                    values.put("_size", bitmap.getByteCount());
                    values.put("width", bitmap.getWidth());
                    values.put("height", bitmap.getHeight());
                    // is_pending 1 keeps the new MediaStore entry hidden from other apps until the
                    // flag is cleared below, after the bytes are written.
                    values.put("is_pending", 1);

                    ContentResolver contentResolver = context.getContentResolver();
                    // "external_primary" is the MediaStore name of the primary shared-storage
                    // volume.
                    Uri contentUri = MediaStore.Images.Media.getContentUri("external_primary");
                    Uri uri = null;
                    if (contentResolver != null && contentUri != null) {
                        uri = contentResolver.insert(contentUri, values);
                        if (uri != null) {
                            try {
                                OutputStream outStream = contentResolver.openOutputStream(uri);
                                if (outStream != null) {
                                    // PNG is lossless, so the quality value of 100 has no effect.
                                    bitmap.compress(imgType, 100, outStream);
                                    outStream.flush();
                                    outStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // The pending flag is cleared even when the write threw an
                            // IOException.
                            values.clear();
                            values.put("is_pending", 0);
                            contentResolver.update(uri, values, null, null);
                        }
                    }
                    if (uri != null) {
                        path_ = uri.toString();
                    }
                } else {
                    // Before Android 10 the file goes under ShapeStorage.rootDir plus the folder
                    // name, creating the folders when they do not exist.
                    File directory = new File(ShapeStorage.rootDir + "/" + folderName);
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }

                    File file = new File(
                            directory.getAbsolutePath() + File.separator +
                                    date + ".png");
                    // A file with the same timestamp name is deleted, so a second save within the
                    // same second replaces the first.
                    if (file.exists()) {
                        file.delete();
                    }

                    try {
                        FileOutputStream outStream = new FileOutputStream(file);
                        bitmap.compress(imgType, 100, outStream);
                        outStream.flush();
                        outStream.close();

                        // Tell the media scanner about the new file so that it is
                        // immediately available to the user.
                        String[] filePathStrings = {file.getAbsolutePath()};
                        ScanDoneCallback scanCallback = new ScanDoneCallback();

                        // The media scanner adds the new file to the gallery; scanCallback
                        // receives the scan result.
                        MediaScannerConnection.scanFile(
                                context,
                                filePathStrings,
                                null,
                                scanCallback
                        );

                        path_ = file.getAbsolutePath();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

            } else {

                Context context = ObCShapeMainActivity.this;

                Bitmap bitmap = bitmaps[0];

                Bitmap.CompressFormat imgType = Bitmap.CompressFormat.PNG;

                // Without a configured folder the file goes to internalStorageDir and is announced
                // through the legacy scan-file broadcast.
                File directory = new File(AdFreeFlagStore.internalStorageDir);
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                File file = new File(
                        directory.getAbsolutePath() + File.separator +
                                date + ".png");
                if (file.exists()) {
                    file.delete();
                }

                try {
                    FileOutputStream outStream = new FileOutputStream(file);
                    bitmap.compress(imgType, 100, outStream);
                    outStream.flush();
                    outStream.close();

                    // Tell the media scanner about the new file so that it is
                    // immediately available to the user.
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(file));
                    context.sendBroadcast(intent);

                    path_ = file.getAbsolutePath();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Stays null when the MediaStore insert or the file write failed.
            return path_;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // Both render bitmaps are recycled whichever one was saved, and the shared cache is
            // cleared and limited to 80.
            if(frameBitmap!=null && !frameBitmap.isRecycled()){
                BitmapUtils.recycleBitmap(frameBitmap);
            }
            if(shapeBitmap!=null && !shapeBitmap.isRecycled()){
                BitmapUtils.recycleBitmap(shapeBitmap);
            }

            BitmapUtils.getInstance().cache.clear();
            BitmapUtils.getInstance().cache.setMaxSize(80);

            dismissProgress();
            Intent intent = new Intent();
            // The activity always returns RESULT_OK, with the path or URI under "crop_result",
            // which is null when saving failed.
            intent.putExtra("crop_result", result);

            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
