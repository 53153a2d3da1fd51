/*
 * Draws a filled circle in the centre of the view over a solid background, and grows it with each
 * recorded touch. onTouchEvent appends every touch position to points, and onDraw works out the
 * radius from how many points are stored. While the list is empty, the radius is baseRadius. When
 * tapCount has reached 4, onDraw first clears points and tapCount, so the circle falls back to
 * baseRadius.
 */
package bot.touchkin.ui.onboarding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import bot.touchkin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomGraphics extends View {

    Activity activity;
    private Paint paint = new Paint();
    public int radius;
    public int baseRadius = 150;
    /**
     * A colour resource id that is resolved in onDraw and set on paint after the canvas is filled,
     * so it colours the circle rather than the background.
     */
    public int backgroundColor = R.color.dark_theme;
    public int tapCount = 0;
    public List<Point> points = new ArrayList<>();

    public RandomGraphics(Context context) {
        super(context);
    }

    public RandomGraphics(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RandomGraphics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RandomGraphics(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Point touch = new Point();
        touch.x = (int) event.getX();
        touch.y = (int) event.getY();

        // Every touch event is recorded, moves included, so one drag can add many points and grow
        // the circle by many steps.
        points.add(touch);

        Log.d("random", "point: " + touch);

        return super.onTouchEvent(event);
    }

    @Override
    public boolean callOnClick() {
        return super.callOnClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Random random = new Random(438976);

        Point size = getDisplaySize();
        int sw = size.x;
        int sh = size.y;
        int max = (int) getResources().getDimension(R.dimen.bubble_size);
        max = dpToPx(max);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(paint);
        paint.setColor(ContextCompat.getColor(getContext(), backgroundColor));
        // Fills the whole canvas with assesment1, covering what drawPaint drew with the paint's
        // earlier colour.
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.assesment1));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(10);

        if (tapCount >= 4) {
            radius = 0;
            points.clear();
            tapCount = 0;
        }

        if (points.size() == 0) {
            radius = baseRadius;

        }else{
            // Growth follows the number of recorded points, so redraws do not change it. With width
            // 1080: (1080 - 150) / 16 = 58 after integer division, so 150, 208, 266...
            radius = (baseRadius + points.size() * ((getWidth()-baseRadius)/16));

        }

        // The circle is centred on the view's own size, and the growth per point comes from
        // getWidth, so on a wider view each point adds more.
        canvas.drawCircle(getWidth() / 2, getHeight()/2 , radius, paint);
    }

    public Point getDisplaySize() {
        // Requires the view's context to be an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity) getContext();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }


    public int dpToPx(int dp) {
        // Divides by xdpi over 160: with xdpi 320 the factor is 2, so 100 becomes 50.
        float density = getContext().getResources().getDisplayMetrics().xdpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        return (int) Math.round(dp / density);
    }

}
