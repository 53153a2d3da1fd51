/*
 * Covers a FrameLayout's children with an off-screen bitmap drawn after them, and erases that
 * bitmap where the finger drags. The bitmap is created in onSizeChanged and filled by
 * paintSurface. While it covers the card, all touches are intercepted and drawn into it with a
 * clearing paint. After each stroke, a sampled count of transparent pixels goes to the
 * ScratchListener as progress. reveal sets a one-way flag that hides the surface, stops
 * interception and fires the completion callback once.
 */
package bot.touchkin.utils.layoututils.scratch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import scratchcard.ScratchListener;

/**
 * A layout whose children are hidden under a scratch surface (a drawable, or grey without one).
 * Dragging a finger erases a stroke of the surface and reports the scratched percentage;
 * reveal() removes the whole surface.
 */
public class ScratchCardLayout extends FrameLayout {

    private static final int DEFAULT_SCRATCH_WIDTH_DIP = 30;
    private static final int SURFACE_COLOR = Color.LTGRAY;
    /**
     * Only every 8th pixel in each direction is read when measuring progress, about 1 pixel in 64.
     */
    private static final int SAMPLE_STEP = 8;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Drawable scratchDrawable;
    private Bitmap surface;
    private Canvas surfaceCanvas;
    private ScratchListener scratchListener;
    /**
     * Once true, nothing here sets it back. Overlay drawing, touch interception and progress
     * reports then stop.
     */
    private boolean revealed;
    /**
     * Set on the first touch-down and never cleared, so onScratchStarted fires once per instance.
     */
    private boolean scratching;
    /**
     * The last percentage sent, kept so that an unchanged value is not reported again.
     */
    private int lastPercent;
    private float lastX;
    private float lastY;

    public ScratchCardLayout(Context context) {
        super(context);
        init();
    }

    public ScratchCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScratchCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // CLEAR mode makes every pixel under a stroke fully transparent in the surface bitmap,
        // which is exactly what scratchedPercent counts.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setScratchWidthDip(DEFAULT_SCRATCH_WIDTH_DIP);
    }

    public void setScratchListener(ScratchListener listener) {
        this.scratchListener = listener;
    }

    public void setScratchWidthDip(float dip) {
        // Converts dp to pixels, so 30 dp at density 3 gives a 90 px stroke.
        erasePaint.setStrokeWidth(dip * getResources().getDisplayMetrics().density);
    }

    /** Covers the layout with the drawable; scratching already done is kept. */
    public void setScratchDrawable(Drawable drawable) {
        this.scratchDrawable = drawable;
        // Before the first size change there is no bitmap yet, and onSizeChanged paints the
        // drawable then. After reveal, nothing is repainted.
        if (surface != null && !revealed) {
            paintSurface();
        }
        invalidate();
    }

    /** Removes the whole scratch surface and reports the card as complete. */
    public void reveal() {
        if (revealed) {
            return;
        }
        revealed = true;
        if (surface != null) {
            // Clearing the bitmap makes scratchedPercent return 100 from now on, even though
            // dispatchDraw no longer draws it.
            surface.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
        // Reached only once, because later calls return at the flag check above.
        if (scratchListener != null) {
            scratchListener.onScratchComplete();
        }
    }

    public boolean isRevealed() {
        return revealed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        // A new bitmap is made on every size change, so scratching done so far is dropped and the
        // surface is painted full again unless the card is revealed.
        surface = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        surfaceCanvas = new Canvas(surface);
        if (!revealed) {
            paintSurface();
        }
    }

    private void paintSurface() {
        // The grey fill goes first, so transparent parts of the drawable still hide the children.
        surface.eraseColor(SURFACE_COLOR);
        if (scratchDrawable != null) {
            scratchDrawable.setBounds(0, 0, surface.getWidth(), surface.getHeight());
            scratchDrawable.draw(surfaceCanvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first and the surface last, at the origin, so the surface covers
        // them.
        super.dispatchDraw(canvas);
        if (surface != null && !revealed) {
            canvas.drawBitmap(surface, 0, 0, null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Takes every gesture away from the children while the surface is showing, so their own
        // touch handling only works after reveal.
        return !revealed && surface != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed || surface == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                // Each stroke starts a fresh path at the touch point.
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                if (!scratching) {
                    scratching = true;
                    if (scratchListener != null) {
                        scratchListener.onScratchStarted();
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Curves through the previous point to the midpoint between old and new, which
                // smooths the stroke: moving from (0,0) to (10,20) ends the curve at (5,10). The
                // whole path so far is erased again on each move.
                path.quadTo(lastX, lastY, (x + lastX) / 2f, (y + lastY) / 2f);
                lastX = x;
                lastY = y;
                surfaceCanvas.drawPath(path, erasePaint);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Finishes the stroke at the lift point and erases it, and only then measures
                // progress. Progress is therefore counted once per stroke, not once per move.
                path.lineTo(x, y);
                surfaceCanvas.drawPath(path, erasePaint);
                path.reset();
                invalidate();
                reportProgress();
                return true;
            default:
                return true;
        }
    }

    private void reportProgress() {
        int percent = scratchedPercent();
        if (percent != lastPercent) {
            lastPercent = percent;
            // After reveal, lastPercent is still updated but the listener is not told.
            if (scratchListener != null && !revealed) {
                scratchListener.onScratchProgress(this, percent);
            }
        }
    }

    /** The share of the surface already scratched off, 0 to 100, from a grid of sample pixels. */
    public int scratchedPercent() {
        if (surface == null) {
            return 0;
        }
        int total = 0;
        int cleared = 0;
        // Samples x and y at 0, 8, 16 and so on. A 100x50 surface gives 13*7 = 91 samples, and 45
        // transparent ones give 45*100/91 = 49, rounded down by integer division.
        for (int y = 0; y < surface.getHeight(); y += SAMPLE_STEP) {
            for (int x = 0; x < surface.getWidth(); x += SAMPLE_STEP) {
                total++;
                // Only fully transparent pixels count, so the partly cleared, anti-aliased edges
                // of a stroke are left out.
                if (Color.alpha(surface.getPixel(x, y)) == 0) {
                    cleared++;
                }
            }
        }
        return total == 0 ? 0 : cleared * 100 / total;
    }
}
