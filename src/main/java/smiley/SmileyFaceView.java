/*
 * Draws a face from one score field. The drag handler and the intro animation both write it, and
 * onDraw reads it on each redraw. Drags go through setPercentage, which clamps and notifies; the
 * intro writes the field directly, and stopIntro restores the saved score. freeze makes every
 * writer return early, and saveToFile renders the current frame and writes it off the main thread.
 */
package smiley;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A face whose mood follows a score from 0 (sad) to 100 (happy): dragging up makes it smile,
 * dragging down makes it frown. The face starts neutral (50). freeze() stops further changes,
 * and saveToFile() writes the face as it looks to a PNG file.
 */
public class SmileyFaceView extends View {

    public interface OnScoreChangeListener {
        void onScoreChanged(float score);
    }

    public interface OnSavedListener {
        void onSaved(File file);
    }

    static final float START_SCORE = 50f;
    private static final int HAPPY_COLOR = 0xFFFFC93C;
    private static final int SAD_COLOR = 0xFF9DB4C0;
    private static final int DEFAULT_SIZE_DP = 160;

    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint featurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mouth = new Path();
    private float percentage = START_SCORE;
    private boolean frozen;
    /**
     * dragStartY and dragStartScore keep the touch-down point and the score at that moment. A drag
     * therefore moves the score relative to where it began, not to an absolute position.
     */
    private float dragStartY;
    private float dragStartScore;
    private OnScoreChangeListener scoreChangeListener;
    private ValueAnimator introAnimator;
    private float introRest;

    public SmileyFaceView(Context context) {
        this(context, null);
    }

    public SmileyFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        featurePaint.setColor(Color.DKGRAY);
        featurePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public SmileyFaceView setOnScoreChangeListener(OnScoreChangeListener listener) {
        this.scoreChangeListener = listener;
        return this;
    }

    public float getPercentage() {
        return percentage;
    }

    /** Sets the score, clamped to 0..100, and tells the listener when it changed. */
    public void setPercentage(float value) {
        if (frozen) {
            return;
        }
        float clamped = Math.max(0f, Math.min(100f, value));
        // Only a real change triggers a redraw and the listener. For example, 130 after 100 clamps
        // to 100 and notifies nobody.
        if (clamped != percentage) {
            percentage = clamped;
            invalidate();
            if (scoreChangeListener != null) {
                scoreChangeListener.onScoreChanged(percentage);
            }
        }
    }

    /**
     * Shows the face smiling and frowning once before it settles back at the current score, as a
     * hint that it can be dragged. The listener is not told of these in-between scores.
     */
    public void playIntro() {
        if (frozen) {
            return;
        }
        stopIntro();
        final float rest = percentage;
        introRest = rest;
        // The value goes from rest up to 100, down to 0 and back to rest over 1200 ms. For rest 50
        // the face goes neutral, happiest, saddest, then neutral again.
        ValueAnimator animator = ValueAnimator.ofFloat(rest, 100f, 0f, rest);
        introAnimator = animator;
        animator.setDuration(1200L);
        animator.addUpdateListener(animation -> {
            if (!frozen) {
                // The field is written directly, not through setPercentage, so there is no
                // clamping and no listener call for the in-between scores.
                percentage = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void freeze() {
        // The intro is stopped before frozen is set, so the face freezes at its rest score rather
        // than mid-animation.
        stopIntro();
        frozen = true;
    }

    private void stopIntro() {
        if (introAnimator != null && introAnimator.isRunning()) {
            introAnimator.cancel();
            // cancel leaves the last animated value in place, so the score is restored by hand. An
            // intro that ended on its own already stopped at rest and is no longer running.
            percentage = introRest;
            invalidate();
        }
        introAnimator = null;
    }

    public boolean isFrozen() {
        return frozen;
    }

    /**
     * Draws the face into a bitmap now and writes it on a background thread to images/smile.png in
     * the cache folder, where the chat's ImageCache reads it; the listener is called on the main
     * thread with the file, or with null on failure.
     */
    public void saveToFile(OnSavedListener listener) {
        // Bitmap.createBitmap rejects a zero width or height, so a view that has not been laid out
        // is saved as a 1 by 1 bitmap.
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        File folder = new File(getContext().getCacheDir(), "images");
        folder.mkdirs();
        File file = new File(folder, "smile.png");
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File result = file;
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                result = null;
            }
            // The lambda below needs an effectively final variable, and result is reassigned in
            // the catch, hence the copy.
            File saved = result;
            if (listener != null) {
                main.post(() -> listener.onSaved(saved));
            }
        }).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        int width = resolveSize(size, widthMeasureSpec);
        int height = resolveSize(size, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (frozen) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touch-down ends any intro first, so dragStartScore is read after the rest score
                // has been restored.
                stopIntro();
                dragStartY = event.getY();
                dragStartScore = percentage;
                return true;
            case MotionEvent.ACTION_MOVE:
                float range = Math.max(1, getHeight());
                // A drag across the view's full height moves the score by 100. With a 400 px view,
                // moving the finger 100 px up from a score of 50 gives 75. max(1) keeps a zero
                // height from dividing by zero.
                setPercentage(dragStartScore + (dragStartY - event.getY()) / range * 100f);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The face fits the shorter side at 90% of half of it, leaving a margin; a 200 by 300 view
        // gives radius 90.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f * 0.9f;
        float mood = percentage / 100f;

        facePaint.setColor(blend(SAD_COLOR, HAPPY_COLOR, mood));
        canvas.drawCircle(cx, cy, radius, facePaint);

        featurePaint.setStyle(Paint.Style.FILL);
        float eyeRadius = radius * 0.09f;
        canvas.drawCircle(cx - radius * 0.35f, cy - radius * 0.25f, eyeRadius, featurePaint);
        canvas.drawCircle(cx + radius * 0.35f, cy - radius * 0.25f, eyeRadius, featurePaint);

        featurePaint.setStyle(Paint.Style.STROKE);
        featurePaint.setStrokeWidth(radius * 0.08f);
        float mouthY = cy + radius * 0.35f;
        float halfWidth = radius * 0.45f;
        // curve runs from -0.35r at score 0 to +0.35r at score 100. A positive value puts the
        // control point below the mouth line, so the mouth curves down into a smile. A quadratic
        // curve reaches half its control offset, so with radius 100 a full smile dips 17.5 px.
        float curve = (mood - 0.5f) * 2f * radius * 0.35f;
        mouth.reset();
        mouth.moveTo(cx - halfWidth, mouthY);
        mouth.quadTo(cx, mouthY + curve, cx + halfWidth, mouthY);
        canvas.drawPath(mouth, featurePaint);
    }

    static int blend(int from, int to, float ratio) {
        // Each channel is mixed linearly and cut to an int: red values of 100 and 200 at ratio
        // 0.25 give 125. Color.rgb makes the result opaque, so alpha is not blended.
        float inverse = 1f - ratio;
        return Color.rgb(
                (int) (Color.red(from) * inverse + Color.red(to) * ratio),
                (int) (Color.green(from) * inverse + Color.green(to) * ratio),
                (int) (Color.blue(from) * inverse + Color.blue(to) * ratio));
    }
}
