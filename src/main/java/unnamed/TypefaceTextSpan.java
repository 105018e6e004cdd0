package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Objects;

/** @noinspection ALL*/
/**
 * A {@link TypefaceTextSpan} is a {@link MetadataSpan} that draws its glyph with the metadata's typeface.<br><br>
 * @see GlyphMetadata
 */
public final class TypefaceTextSpan extends MetadataSpan {

    /**
     * Constructor for class {@link TypefaceTextSpan}.
     * @param metadata {@link GlyphMetadata}
     */
    public TypefaceTextSpan(GlyphMetadata metadata) {
        super(metadata);
    }

    /**
     * Swaps in the metadata's typeface only for this draw and puts the previous one back, so the
     * shared Paint is left as it was.
     */
    @Override
    public void draw(Canvas canvas, @SuppressLint("UnknownNullness") CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Objects.requireNonNull(TypefaceHolder.getInstance());
        GlyphMetadata metadata = this.metadata;
        Typeface typeface = metadata.repository.typeface;
        Typeface previousTypeface = paint.getTypeface();
        paint.setTypeface(typeface);
        // Each glyph takes two chars in glyphText; index 3 draws chars 6 and 7.
        int charIndex = metadata.index << 1;
        canvas.drawText(metadata.repository.glyphText, charIndex, 2, x, (float) y, paint);
        paint.setTypeface(previousTypeface);
    }
}
