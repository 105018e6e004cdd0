package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text sticker: the text drawn with its paint (colour, shadow, opacity, typeface, size) and
 * alignment; its box is the measured size of the text.
 */
public class TextSticker extends Sticker {
    public final Context context;
    public final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public String text;
    public String fontName;
    public float fontSize;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public StaticLayout layout;
    public int width;
    public int height;

    public TextSticker(Context context) {
        this.context = context;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    /** A shadow offset by the distance to the lower right, in the given colour. */
    public void setShadow(float distance, int color) {
        // The blur radius is fixed at 1; using the same distance on x and y puts the shadow on the
        // diagonal.
        textPaint.setShadowLayer(1.0f, distance, distance, color);
    }

    /** Opacity in percent (0-100). */
    public void setOpacity(int opacity) {
        // Percent to 0-255 alpha: 50 gives 127 by integer division; out-of-range input is clamped.
        textPaint.setAlpha(Math.max(0, Math.min(255, opacity * 255 / 100)));
    }

    /** 1 = left, 2 = centre, 3 = right. */
    public void setTextAlign(int align) {
        if (align == 1) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        } else if (align == 3) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        } else {
            alignment = Layout.Alignment.ALIGN_CENTER;
        }
        // A new alignment changes the layout, so it is rebuilt.
        resizeText();
    }

    /** Measures the text with the current paint: the widest line and the height of all lines. */
    public void resizeText() {
        String value = text != null ? text : "";
        // Starts at 1 so an empty text still gets a non-zero layout width.
        int lineWidth = 1;
        // The width is that of the widest line; the limit -1 keeps empty lines, and they measure
        // 0.
        for (String line : value.split("\n", -1)) {
            lineWidth = Math.max(lineWidth, (int) Math.ceil(textPaint.measureText(line)));
        }
        // The layout is exactly as wide as the widest line, rounded up, so no line wraps.
        layout = new StaticLayout(value, textPaint, lineWidth, alignment, 1.0f, 0.0f, false);
        width = lineWidth;
        // At least 1, so the sticker never has zero height.
        height = Math.max(1, layout.getHeight());
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        // Text set without a resize has no layout yet, so one is built before drawing.
        if (layout == null) {
            resizeText();
        }
        canvas.save();
        // Clips to the measured box so nothing draws outside the sticker.
        canvas.clipRect(new Rect(0, 0, width, height));
        layout.draw(canvas);
        canvas.restore();
    }
}
