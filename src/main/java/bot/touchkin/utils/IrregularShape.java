/*
 * Draws a closed blob path scaled to the view's size. onSizeChanged rebuilds the path from four
 * cubic curves whose points are fractions of the width and height, and onDraw only fills it. The
 * shape therefore stretches with the view and is not recomputed on every frame.
 */
package bot.touchkin.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A soft, irregular blob filling the view, drawn in translucent white behind a screen's
 * animation; it is the shared element between the shield screens.
 */
public class IrregularShape extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public IrregularShape(Context context) {
        this(context, null);
    }

    public IrregularShape(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IrregularShape(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An alpha of 0x33 is 51 of 255, about 20% opacity white.
        paint.setColor(Color.argb(0x33, 0xFF, 0xFF, 0xFF));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reset first; otherwise a resize would append a second outline to the old one.
        path.reset();
        // Starts near the top centre, e.g. at (100, 2) in a 200 by 100 view.
        path.moveTo(w * 0.50f, h * 0.02f);
        path.cubicTo(w * 0.85f, h * 0.00f, w * 1.00f, h * 0.30f, w * 0.95f, h * 0.55f);
        path.cubicTo(w * 0.90f, h * 0.85f, w * 0.65f, h * 1.00f, w * 0.42f, h * 0.96f);
        path.cubicTo(w * 0.15f, h * 0.92f, w * 0.00f, h * 0.70f, w * 0.04f, h * 0.45f);
        // The last curve ends at the start point, so the outline meets itself before close().
        path.cubicTo(w * 0.08f, h * 0.18f, w * 0.22f, h * 0.04f, w * 0.50f, h * 0.02f);
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
