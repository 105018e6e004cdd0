/*
 * A RelativeLayout overlay that picks a color from a bitmap: a small selector, a large circular
 * preview and an oval border view are stacked and moved together, and the pixel under the selector
 * is read from the bitmap. onTouchEvent turns down, up and move events into offsets or absolute
 * positions for positionViews. positionViews clamps the three views and calls pickColorAt, which
 * updates currentColor, the preview tint and hexColor. On finger lift, a set ColorPickedListener's
 * activity gets the color as its background, and a quick tap outside the border can remove the
 * picker through the outside-touch listener. The bitmap size is kept in static fields shared by
 * every instance, and onLayout uses it to center the views on the first layout.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrono.obshapecrop.ui.activity.ObCShapeMainActivity;

@SuppressWarnings("ALL")
public class CanvasColorPicker extends RelativeLayout {
    public static final String simpleName = CanvasColorPicker.class.getSimpleName();
    /**
     * Bitmap width and height in pixels, static so every instance shares them; -1 means unknown.
     * The constructor sets them, release resets them, and onLayout and the drawable setters read
     * them to place the views at half these values.
     */
    public static int previewWidth = -1;
    public static int previewHeight = -1;

    //region fields
    public float borderBottom;
    /**
     * Right and bottom edges of the border view, captured on ACTION_DOWN and compared on ACTION_UP
     * to decide whether a tap landed outside it.
     */
    public float borderRight;
    public Context context;

    /**
     * The three children move together; most methods check them for null first and do nothing
     * while they are missing.
     */
    public ImageView previewImageView;
    public ImageView selectorImageView;
    public BorderImageView borderView;

    /**
     * Source for pickColorAt; the reference is stored as given and never scaled, so touch
     * coordinates are used directly as pixel coordinates.
     */
    public Bitmap bitmap = null;
    /**
     * Last picked pixel as an ARGB int; hexColor holds its text form with a leading '#'.
     */
    public int currentColor;
    public String hexColor = "";
    /**
     * Position to apply on the next layout pass; onLayout uses it only when X is 0 or more and Y
     * is above 0, then resets both to -1.
     */
    public int pendingX = -1;
    public int pendingY = -1;

    /**
     * True: touches move the picker by the finger's displacement. False: each touch centers the
     * picker under the finger.
     */
    public boolean viewTouchMoveEnabled = true;
    /**
     * When true, any quick tap made while an outside listener is set counts as outside the border.
     */
    public boolean outsideTouchForced = false;
    /**
     * Preview circle diameter in dp, converted to pixels in updateLayoutSizes; release sets it to
     * 285.
     */
    public int previewSize = 170;
    public ColorPickerListener colorPickerListener = null;
    public OutsideTouchListener outsideTouchListener = null;
    /**
     * Set on ACTION_DOWN and cleared once the long-press background has been applied, so that
     * action fires at most once per gesture.
     */
    public boolean longPressActive = false;
    /**
     * Touch point at ACTION_DOWN; set to -1 after the first move that changes both coordinates.
     */
    public int lastX, lastY;
    public int selectorSize = 5;
    /**
     * Last zoom passed to setCanvasCurrentZoomScale; the border stroke and the selector scale are
     * divided by it.
     */
    public float canvasZoom = 1f;
    /**
     * Border stroke width in pixels at zoom 1; the elevation below is used only from API 21.
     */
    public int borderWidth = 5;
    public int borderElevation = 10;
    public final int borderColor = Color.parseColor("#FFFFFF");
    public GradientDrawable borderDrawable;

    /**
     * This view's size from the previous onLayout. It stays 0 until the first layout finishes,
     * which is how onLayout detects the first pass, and positionViews uses it as the clamp bound.
     */
    public int viewWidth, viewHeight;

    /**
     * Reference point for drag deltas; set on down and moved to the current point after each
     * handled move, so deltas are incremental.
     */
    public int downX;
    public int downY;
    public int deltaX;
    public int deltaY;
    //endregion

    public interface ColorPickerListener {

    }

    public interface OutsideTouchListener {

    }

    /**
     * Keeps the bitmap when it is present and not recycled, and publishes its size to the static
     * fields. Then, only if the context is valid, it builds, adds and sizes the selector, preview
     * and bordered oval. With an invalid context no children are created, so the touch and
     * positioning methods do nothing.
     */
    public CanvasColorPicker(Context context, Bitmap canvasBitmap) {
        super(context, null, -1);

        if (canvasBitmap != null && !canvasBitmap.isRecycled()) {

            if (this.bitmap == null || this.bitmap != null && this.bitmap.isRecycled()) {
                this.bitmap = null;
                this.bitmap = canvasBitmap;
            } else {
                this.bitmap = null;
                this.bitmap = canvasBitmap;
            }

            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                //region set preview height width
                CanvasColorPicker.previewWidth = this.bitmap.getWidth();
                CanvasColorPicker.previewHeight = this.bitmap.getHeight();
                //endregion
            }
        }

        this.context = context;

        if (ColorPickerSupport.isContextValid(context)) {
            int viewConstant = ViewConstants.defaultMode;
            ColorPickerState.setVectorResourcesEnabled(true);

            // -1 is MATCH_PARENT, so the picker fills its parent in both directions.
            this.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            this.previewImageView = new ImageView(this.context);
            this.previewImageView.setTag("previewImage");

            this.previewImageView.setImageDrawable(ContextCompat.getDrawable(this.context, ColorPickerDrawables.ob_canvas_color_picker_ic_circle));
            this.previewImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            this.selectorImageView = new ImageView(this.context);
            this.selectorImageView.setTag("selectorImage");
            this.selectorImageView.setImageResource(ColorPickerDrawables.ob_canvas_color_picker_ic_selector);
            this.selectorImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            this.borderView = new BorderImageView(this.context);
            this.borderView.setTag("borderImage");
            this.borderView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The oval's stroke is the visible ring; setCanvasCurrentZoomScale later rewrites it
            // with a zoom-adjusted width.
            this.borderDrawable = new GradientDrawable();
            this.borderDrawable.setShape(GradientDrawable.OVAL);
            this.borderDrawable.setStroke(this.borderWidth, this.borderColor);
            this.borderView.setBackground(this.borderDrawable);
            // Elevation exists only from API 21, so older devices get the ring without a shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.borderView.setElevation(this.borderElevation);
            }
            this.borderView.setOnListener(new BorderLayoutListener(this));
            //region add views
            this.addView(this.selectorImageView);
            // Later children draw above earlier ones, so the stack is selector, then preview, then
            // border on top. updateLayoutSizes must run after these addView calls, since the
            // children get their layout params only when added.
            this.addView(this.previewImageView);
            this.addView(this.borderView);
            //endregion

            this.updateLayoutSizes();
        }
    }

    /**
     * Remove the views and clear references
     */
    public void release() {
        //region remove views.
        if (this.selectorImageView != null) this.removeView(this.selectorImageView);
        if (this.previewImageView != null) this.removeView(this.previewImageView);
        if (this.borderView != null) this.removeView(this.borderView);
        //endregion
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.isRecycled();
        }
        // Drops references after the children are removed; afterwards the null checks make
        // positioning, sizing and picking do nothing.
        this.selectorImageView = null;
        this.previewImageView = null;
        this.context = null;
        this.colorPickerListener = null;
        this.bitmap = null;
        this.borderDrawable = null;
        // Restores a 285 dp preview size, not the 170 dp field default.
        this.previewSize = 285;
        this.currentColor = -1;
        this.hexColor = "";
        // Static, so this clears the size seen by every instance.
        CanvasColorPicker.previewWidth = -1;
        CanvasColorPicker.previewHeight = -1;
        this.pendingX = -1;
        this.pendingY = -1;
    }

    /**
     * Selects the color from the canvas.
     *
     * @param x X-coordinate of the selector.
     * @param y Y-coordinate of the selector.
     */
    public final void pickColorAt(float x, float y) {
        // Reads the pixel at (x, y) in bitmap coordinates into currentColor, tints the preview
        // with it and builds hexColor. Nothing changes if the context is invalid or the bitmap is
        // missing, recycled or empty.
        if (ColorPickerSupport.isContextValid(this.context)) {

            if (this.bitmap != null && !this.bitmap.isRecycled() && this.bitmap.getWidth() > 0 && this.bitmap.getHeight() > 0) {

                // Clamps into 0..width-1 and 0..height-1 before truncating to int; with width 100,
                // x 150 gives 99, x -3 gives 0, and x 42.7 reads column 42.
                if (x <= 0) {
                    x = 0;
                } else if (x >= this.bitmap.getWidth()) {
                    x = this.bitmap.getWidth() - 1;
                }
                if (y <= 0) {
                    y = 0;
                } else if (y >= this.bitmap.getHeight()) {
                    y = this.bitmap.getHeight() - 1;
                }

                this.bitmap.getWidth();
                this.bitmap.getHeight();
                this.currentColor = this.bitmap.getPixel((int) x, (int) y);

                //region common
                int rgb = Color.rgb(Color.red(this.currentColor), Color.green(this.currentColor), Color.blue(this.currentColor));
                // Color.rgb forces alpha to 0xFF, so a half-transparent 0x80336699 becomes
                // 0xFF336699; opaque white becomes -1. The preview is tinted by MULTIPLY with that
                // color.
                if (this.previewImageView != null) {
                    if (rgb != -1) {
                        this.previewImageView.setColorFilter(new PorterDuffColorFilter(rgb, PorterDuff.Mode.MULTIPLY));
                    } else {
                        this.previewImageView.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.MULTIPLY));
                    }
                }

                // Because alpha is 0xFF, the hex text has eight digits including alpha: 0xFF336699
                // gives "ff336699" and hexColor "#ff336699".
                String hex = Integer.toHexString(rgb);
                if (hex == null || hex.isEmpty()) {
                    hex = "#ffffff";
                }
                if (hex.startsWith("#")) {
                    hex = hex.substring(1);
                }
                if (hex.length() < 6) {
                    StringBuilder builder = new StringBuilder(hex);

                    for (int length = builder.length(); length < 6; ++length) {
                        builder.insert(0, "f");
                    }

                    hex = builder.toString();
                }

                this.hexColor = hex;
                if (!this.hexColor.startsWith("#")) {
                    this.hexColor = StringUtils.concatTwoTexts("#", this.hexColor);
                }
                //endregion
            }

        }
    }

    /**
     * Sets the preview and selector to their dp sizes and the border to slightly less than the
     * preview, then requests layout. It does nothing until all three children exist, and it needs
     * them already added so getLayoutParams is not null.
     */
    public final void updateLayoutSizes() {
        if (this.previewImageView != null && this.selectorImageView != null && this.borderView != null) {
            this.previewImageView.getLayoutParams().width = (int) ColorPickerSupport.dpToPx(this.previewSize);
            this.previewImageView.getLayoutParams().height = (int) ColorPickerSupport.dpToPx(this.previewSize);
            this.selectorImageView.getLayoutParams().width = (int) ColorPickerSupport.dpToPx(this.selectorSize);
            this.selectorImageView.getLayoutParams().height = (int) ColorPickerSupport.dpToPx(this.selectorSize);
            //region border
            int size = this.previewSize;
            // Border side = previewSize - previewSize*13/285 - 1 dp: 285 gives 271 dp and 170
            // gives about 161.2 dp, truncated after dpToPx.
            this.borderView.getLayoutParams().width = (int) ColorPickerSupport.dpToPx(size - (size * 13) / 285.0F - 1.0F);
            size = this.previewSize;
            this.borderView.getLayoutParams().height = (int) ColorPickerSupport.dpToPx(size - (size * 13) / 285.0F - 1.0F);
            //endregion

            this.previewImageView.requestLayout();
            this.selectorImageView.requestLayout();
            this.borderView.requestLayout();
        }
    }

    /**
     * With moveBy true, shifts each of the three views by (x, y) and picks the color at the
     * selector's new center. With moveBy false, centers each view on (x, y) and picks at that
     * point. Coordinates are in this view's pixels and reach pickColorAt unchanged.
     */
    public final void positionViews(float x, float y, boolean moveBy) {
        if (this.selectorImageView != null && this.borderView != null && this.previewImageView != null) {
            if (moveBy) {
                //region selector
                float newX = this.selectorImageView.getX() + x;
                float newY = this.selectorImageView.getY() + y;
                // X is clamped so the view's center stays within 0..viewWidth: a 10 px selector at
                // X 490 moved by 20 in a 500 px view stops at 495.
                newX = newX < -(this.selectorImageView.getWidth() / 2.0f) ? -(this.selectorImageView.getWidth() / 2.0f)
                        : Math.min(newX, this.viewWidth - this.selectorImageView.getWidth() / 2.0f);

                // Y is tested against the current position, not the moved one. It is pinned to
                // -h/2 if the view already sits above that, or to viewHeight - h/2 if its center
                // is already below viewHeight; otherwise the offset applies freely.
                if (this.selectorImageView.getY() < -(this.selectorImageView.getHeight() / 2.0f)) {
                    newY = -(this.selectorImageView.getHeight() / 2.0f);
                } else if (this.selectorImageView.getY() + this.selectorImageView.getHeight() / 2.0f > this.viewHeight) {
                    newY = this.viewHeight - this.selectorImageView.getHeight() / 2.0f;
                }

                this.selectorImageView.setX(newX);
                this.selectorImageView.setY(newY);
                //endregion
                //region preview
                newX = this.previewImageView.getX() + x;
                newY = this.previewImageView.getY() + y;
                newX = newX < -(this.previewImageView.getWidth() / 2.0f) ? -(this.previewImageView.getWidth() / 2.0f)
                        : Math.min(newX, this.viewWidth - this.previewImageView.getWidth() / 2.0f);

                if (this.previewImageView.getY() < -(this.previewImageView.getHeight() / 2.0f)) {
                    newY = -(this.previewImageView.getHeight() / 2.0f);
                } else if (this.previewImageView.getY() + this.previewImageView.getHeight() / 2.0f > this.viewHeight) {
                    newY = this.viewHeight - this.previewImageView.getHeight() / 2.0f;
                }

                this.previewImageView.setX(newX);
                this.previewImageView.setY(newY);
                //endregion
                //region border
                newX = this.borderView.getX() + x;
                newY = this.borderView.getY() + y;
                newX = newX < -(this.borderView.getWidth() / 2.0f) ? -(this.borderView.getWidth() / 2.0f)
                        : Math.min(newX, this.viewWidth - this.borderView.getWidth() / 2.0f);

                if (this.borderView.getY() < -(this.borderView.getHeight() / 2.0f)) {
                    newY = -(this.borderView.getHeight() / 2.0f);
                } else if (this.borderView.getY() + this.borderView.getHeight() / 2.0f > this.viewHeight) {
                    newY = this.viewHeight - this.borderView.getHeight() / 2.0f;
                }

                this.borderView.setX(newX);
                this.borderView.setY(newY);
                //endregion
                //region pick color
                x = this.selectorImageView.getX() + this.selectorImageView.getWidth() / 2.0f;
                y = this.selectorImageView.getY() + this.selectorImageView.getHeight() / 2.0f;
                this.pickColorAt(x, y);
                //endregion
            } else {
                this.selectorImageView.setX(x - this.selectorImageView.getWidth() / 2.0f);
                this.selectorImageView.setY(y - this.selectorImageView.getHeight() / 2.0f);
                this.previewImageView.setX(x - this.previewImageView.getWidth() / 2.0f);
                this.previewImageView.setY(y - this.previewImageView.getHeight() / 2.0f);
                this.borderView.setX(x - this.borderView.getWidth() / 2.0f);
                this.borderView.setY(y - this.borderView.getHeight() / 2.0f);
                this.pickColorAt(x, y);
            }

        }
    }

    //region getters and setters
    public float getCanvasCurrentZoom() {
        return this.canvasZoom;
    }

    public int getCurrentColor() {
        return this.currentColor;
    }

    public int getPreviewHeightWidth() {
        return this.previewSize;
    }

    public int getSelectorSize() {
        return this.selectorSize;
    }

    /**
     * -1 (opaque white) is ignored and leaves the current filter; any other color is multiplied
     * into the border view.
     */
    public void setBorderDrawableColor(int color) {
        //region set border color
        if (color != -1 && this.borderView != null) {
            this.borderView.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        }
        //endregion
    }

    /**
     * Scales the border stroke and the selector inversely to the canvas zoom so they keep their
     * on-screen size; zoom must be nonzero.
     */
    public void setCanvasCurrentZoomScale(float zoom) {
        this.canvasZoom = zoom;

        //region set border size
        if (this.borderDrawable != null && this.borderView != null) {
            // The stroke is truncated to whole pixels: zoom 2 gives 5/2 = 2.5, so 2 px, and zoom
            // 0.5 gives 10 px.
            this.borderDrawable.setStroke((int) (this.borderWidth / zoom), this.borderColor);
            this.borderView.setBackground(this.borderDrawable);
        }
        //endregion
        //region set selector size
        if (this.selectorImageView != null) {
            // Shares scaleX/scaleY with setSelectorSize, so whichever runs last wins.
            float scale = 1.0F / zoom;
            this.selectorImageView.setScaleX(scale);
            this.selectorImageView.setScaleY(scale);
        }
        //endregion
    }

    /**
     * onTouchEvent casts this listener to ColorPickedListener, so it must be one.
     */
    public void setOnColorPickerListener(ColorPickerListener colorPickerListener) {
        this.colorPickerListener = colorPickerListener;
    }

    /**
     * A non-null listener, which must be an OutsideTouchHandler, turns off the move on ACTION_DOWN
     * and turns on the quick-tap outside check.
     */
    public void setOnOutSideTouchListener(OutsideTouchListener outsideTouchListener) {
        this.outsideTouchListener = outsideTouchListener;
    }

    public void setOnViewTouchMove(boolean enabled) {
        this.viewTouchMoveEnabled = enabled;
    }

    /**
     * With a known bitmap size, the new drawable is followed by a relative move of half that size
     * and a fresh pick; 400x300 shifts by 200, 150 before clamping.
     */
    public void setPreviewDrawable(Drawable drawable) {
        if (drawable != null && this.previewImageView != null) {
            this.previewImageView.setImageDrawable(drawable);
            if (this.previewWidth > 0 && previewHeight > 0) {
                this.positionViews(this.previewWidth / 2.0F, this.previewHeight / 2.0F, true);
            }
        }

    }

    /**
     * Sizes of zero or less are ignored.
     */
    public void setPreviewSize(int size) {
        if (size > 0) {
            this.previewSize = size;
            this.updateLayoutSizes();
        }
    }

    /**
     * Followed by the same relative move as setPreviewDrawable.
     */
    public void setSelectorDrawable(int resId) {
        if (this.selectorImageView != null) {
            this.selectorImageView.setImageResource(resId);
            if (this.previewWidth > 0 && previewHeight > 0) {
                this.positionViews(this.previewWidth / 2.0F, this.previewHeight / 2.0F, true);
            }
        }

    }

    /**
     * Same rule as setBorderDrawableColor: -1 leaves the selector's filter as it is.
     */
    public void setSelectorDrawableColor(int color) {
        //region set color
        if (color != -1 && this.selectorImageView != null) {
            this.selectorImageView.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        }
        //endregion
    }

    /**
     * Sets a scale factor, not a dp size; selectorSize is not changed.
     */
    public void setSelectorSize(float scale) {
        if (this.selectorImageView != null) {
            this.selectorImageView.setScaleX(scale);
            this.selectorImageView.setScaleY(scale);
        }
    }
    //endregion

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A pending position is applied once as an absolute center. Otherwise, on the first pass
        // (viewWidth still 0) with a known bitmap size, the views are centered on the bitmap's
        // midpoint, for example (200, 150) for 400x300.
        super.onLayout(changed, left, top, right, bottom);
        //region set pending values
        if (this.pendingX >= 0 && this.pendingY > 0) {
            this.positionViews(this.pendingX, this.pendingY, false);
            this.pendingX = -1;
            this.pendingY = -1;
        } else if (this.previewWidth > 0 && previewHeight > 0 && this.viewWidth == 0) {
            this.pendingX = -1;
            this.pendingY = -1;
            this.positionViews(this.previewWidth / 2.0f, this.previewHeight / 2.0f, false);
        }
        //endregion
        //region view previous size
        this.viewHeight = this.getHeight();
        this.viewWidth = this.getWidth();
        //endregion
    }

    /**
     * Consumes every event and returns true while the view is enabled, the context is valid and
     * all three children exist; otherwise it returns false so the event passes on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isEnabled()) {
            if (ColorPickerSupport.isContextValid(this.context) && this.borderView != null && this.previewImageView != null && this.selectorImageView != null) {
                //region require attributes
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();
                // Milliseconds since the gesture's down event; quick taps and long presses are
                // split at 100 ms.
                long elapsed = event.getEventTime() - event.getDownTime();
                //endregion
                //region check touch position and enable view
                switch (event.getAction()) {
                    // Action 0 is ACTION_DOWN. With viewTouchMoveEnabled the deltas come out 0, so
                    // positionViews only re-clamps and re-picks at the current selector center;
                    // otherwise the deltas equal the touch point and the views center on it. The
                    // move is skipped while an outside listener is set.
                    case 0:
                        this.longPressActive = true;
                        this.downX = touchX;
                        this.downY = touchY;
                        this.lastX = touchX;
                        this.lastY = touchY;
                        //region border bottom and right
                        this.borderRight = this.borderView.getX() + this.borderView.getWidth();
                        this.borderBottom = this.borderView.getY() + this.borderView.getHeight();
                        //endregion
                        //region move color picker
                        if (this.outsideTouchListener == null) {
                            if (this.viewTouchMoveEnabled) {
                                this.deltaX = touchX - this.downX;
                                this.deltaY = touchY - this.downY;
                            } else {
                                this.deltaX = 0 + touchX;
                                this.deltaY = touchY - 0;
                            }

                            this.positionViews(this.deltaX, this.deltaY, this.viewTouchMoveEnabled);
                        }
                        //endregion
                        break;
                    // Action 1 is ACTION_UP. Within 100 ms and with an outside listener set, the
                    // picker is removed and handling ends when any of these holds: the touch lies
                    // left of or above the border's position, or right of or below the edges saved
                    // on down, or outsideTouchForced is set.
                    case 1:
                        //if it touched outside, perform the action else, move circle.
                        if (this.outsideTouchListener != null && elapsed < 100) {
                            //if outside this view
                            if (touchX < this.borderView.getX() || touchY < this.borderView.getY() || touchX > this.borderRight || touchY > this.borderBottom || this.outsideTouchForced) {
                                //let the activity handle user touch on outside view
                                ((OutsideTouchHandler) this.outsideTouchListener).activity.removeColorPicker();
                                super.performClick();
                                return true;
                            }
                        }

                        // Otherwise the views take the remaining offset since the last move, or
                        // center on the lift point when dragging is off.
                        if (this.viewTouchMoveEnabled) {
                            this.deltaX = touchX - this.downX;
                            this.deltaY = touchY - this.downY;
                        } else {
                            this.deltaX = 0 + touchX;
                            this.deltaY = touchY - 0;
                        }

                        this.positionViews(this.deltaX, this.deltaY, this.viewTouchMoveEnabled);
                        // Its activity gets currentColor as just updated by positionViews, and the
                        // background fragment is refreshed.
                        if (this.colorPickerListener != null) {
                            int color = this.currentColor;
                            final ColorPickedListener listener = (ColorPickedListener) this.colorPickerListener;
                            listener.activity.setColorBackground(color);
                            ObCShapeMainActivity.refreshBackgroundFragment(listener.activity);
                        }

                        // Reports the click, as Android expects from views that consume touches.
                        super.performClick();
                        break;
                    // Action 2 is ACTION_MOVE.
                    case 2:
                        //region apply the listener's color on long press
                        if (this.colorPickerListener != null) {
                            // After 100 ms of a held gesture, the listener's stored values pick
                            // the background in this order: colorValue, then the colorFill
                            // gradient, then colorText as an image, else transparent.
                            if (this.longPressActive && (elapsed) > 100) {
                                final ColorPickedListener listener = (ColorPickedListener) this.colorPickerListener;
                                listener.activity.keepState = true;
                                Integer colorValue = listener.colorValue;
                                // 9999 is treated as no color value
                                if (colorValue != null && colorValue.intValue() != 9999) {
                                    listener.activity.setColorBackground(listener.colorValue);
                                } else {
                                    ColorSwatch colorFill = listener.colorFill;
                                    if (colorFill != null) {
                                        listener.activity.setGradientBackground(colorFill);
                                    } else {
                                        String colorText = listener.colorText;
                                        if (colorText != null && !colorText.isEmpty()) {
                                            listener.activity.setImageBackground(listener.colorText);
                                        } else {
                                            listener.activity.setTransparentBackground();
                                        }
                                    }
                                }
                                this.longPressActive = false;
                            }
                        }
                        //endregion

                        if (this.lastX != touchX && this.lastY != touchY) {
                            // Example: down at (100, 100) and a move to (105, 108) change both
                            // coordinates, so the views shift by (5, 8) while dragging. After that
                            // lastX and lastY are -1, so later moves pass this test unless a
                            // coordinate is -1.
                            this.lastX = -1;
                            this.lastY = -1;
                            if (this.viewTouchMoveEnabled) {
                                this.deltaX = touchX - this.downX;
                                this.deltaY = touchY - this.downY;
                            } else {
                                this.deltaX = 0 + touchX;
                                this.deltaY = touchY - 0;
                            }

                            this.positionViews(this.deltaX, this.deltaY, this.viewTouchMoveEnabled);
                            // Moves the anchor to the current point, so the next delta counts only
                            // from here.
                            this.downX = touchX;
                            this.downY = touchY;
                        }

                        break;
                }
                //endregion
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Removing all children also runs release, so the picker cannot be used afterwards.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        this.release();
    }
}
