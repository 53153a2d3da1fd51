/*
 * Displays a layout of cloud images and sets each one drifting horizontally across the screen in
 * an endless loop. onCreate looks up the image views and hands each to animateCloud with a
 * duration in milliseconds and a start delay. animateCloud defers the real work through a Handler,
 * so the view is laid out and has a width by the time the animation is built.
 */
package bot.touchkin.mock;

import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import bot.touchkin.R;

public class Mock extends AppCompatActivity {

    /**
     * Shared by every call; each delayed task overwrites it, so it only holds the most recently
     * started animation.
     */
    private TranslateAnimation cloudAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock);

        ImageView mainCloudA = (ImageView) findViewById(R.id.cloud_a);
        ImageView mainCloudB = (ImageView) findViewById(R.id.cloud_b);
        ImageView mainCloudC = (ImageView) findViewById(R.id.cloud_c);

        ImageView frontCloudA = (ImageView) findViewById(R.id.cloud_a);
        ImageView frontCloudC = (ImageView) findViewById(R.id.cloud_c);
        ImageView frontCloudB = (ImageView) findViewById(R.id.cloud_b);

        animateCloud(mainCloudA, 19000, 100);
        animateCloud(mainCloudB, 15000, 2000);
        animateCloud(mainCloudC, 14000, 700);


        animateCloud(frontCloudA, 13000, 600);
        animateCloud(frontCloudC, 13500, 900);
        animateCloud(frontCloudB, 16500, 5000);

    }

    void animateCloud(final ImageView view, final int speed,final int startTime){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;

                view.setVisibility(View.VISIBLE);


                // Runs from one view-width left of the view's layout position to the screen width.
                // For example, a 200 px cloud on a 1080 px screen moves from -200 to +1080 over
                // the given duration, then restarts.
                cloudAnimation = new TranslateAnimation(-view.getWidth(),
                        width, 0.0f, 0.0f);
                cloudAnimation.setDuration(speed);
                cloudAnimation.setFillAfter(false);
                cloudAnimation.setRepeatCount(Animation.INFINITE);
                view.startAnimation(cloudAnimation);
            }
        }, startTime);

    }

}
