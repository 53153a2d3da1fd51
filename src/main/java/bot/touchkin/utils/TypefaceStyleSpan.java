/*
 * A span that applies a given Typeface in both the draw and the measure pass, so measured widths
 * match the drawn text. It also fakes any bold or italic that the paint's previous typeface had
 * and the new one lacks.
 */
package bot.touchkin.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class TypefaceStyleSpan extends TypefaceSpan {
    private final Typeface typeface;

    public TypefaceStyleSpan(String family, Typeface typeface) {
        // The family goes only to TypefaceSpan; both overrides below skip the superclass and apply
        // typeface instead.
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        applyTypeface(textPaint, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        applyTypeface(textPaint, typeface);
    }

    // Fakes the bold and italic styles that the old typeface had but the new one lacks
    private static void applyTypeface(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // Old BOLD_ITALIC (3) with a new ITALIC (2) gives 3 & ~2 = 1, so only bold is faked; a
        // missing old typeface counts as style 0.
        int newStyle = oldStyle & ~tf.getStyle();

        if ((newStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((newStyle & Typeface.ITALIC) != 0) {
            // A negative skew slants the glyphs rightward like italics.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
