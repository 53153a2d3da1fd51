/*
 * Shows a face in a circle and changes it as the user drags a group of eyes up or down inside the
 * circle. onCreate runs a timed intro: a typing indicator for 3 seconds, then the message, then
 * 400 ms later it installs the touch listener and fades the root in. Each drag step passes a
 * fraction of the eyes' height to applyProgress, which fades features, resizes the face and stores
 * a distress level in the shared level field. The Next button listener is attached only on the
 * first touch down; it reads level and opens the assessment screen.
 */
package bot.touchkin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bot.touchkin.R;
import bot.touchkin.prefs.CacheManager;
import bot.touchkin.ui.dialog.DismissCallbacks;
import bot.touchkin.ui.assessment.CheckInAssessmentActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;

public class CheckIn extends AppCompatActivity implements DismissCallbacks.OnDismissListener {

    View suggestionContainer;
    View typingView;
    private View messageView;
    View titleContainer;
    float touchStartX;
    float touchStartY;
    float eyesLayoutY;
    int counter = 0;
    private ImageView eyeBrows, eyeBagOne, eyeBagTwo, face;
    private LinearLayout eyesLayout;
    private RelativeLayout circleLayout;
    private float level = 0;
    private TextView nextButton;
    private float faceWidth = 0;
    private Handler handler = new Handler();
    /**
     * Grows a view from half to full size, pivoting on its own left edge and bottom; the same
     * instance is played first on the typing view, then on the message.
     */
    private ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
    float progress = 0.5f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confidence_check_in);
        circleLayout = findViewById(R.id.confidence_checkin_circle);
        eyeBrows = findViewById(R.id.eye_brows);
        findViewById(R.id.book_mark).setVisibility(View.GONE);
        findViewById(R.id.navigation_button).setVisibility(View.GONE);
        eyesLayout = findViewById(R.id.eyes_layout);
        face = findViewById(R.id.face);
        eyeBagOne = findViewById(R.id.eye_bag_one);
        eyeBagTwo = findViewById(R.id.eye_bag_two);
        eyesLayoutY = eyesLayout.getY();
        nextButton = findViewById(R.id.answer_next);
        faceWidth = face.getWidth();
        suggestionContainer = findViewById(R.id.suggestion_container);
        // Putting null under this key clears any cached chat history before the check-in starts.
        CacheManager.getInstance().put(CacheManager.CacheKey.CACHE_HISTORY_CHAT, null);
        typingView = findViewById(R.id.typing);
        titleContainer = findViewById(R.id.title_container);
        messageView = findViewById(R.id.message);
        scaleAnimation.setDuration(350);
        typingView.startAnimation(scaleAnimation);
        // Touch handling starts only after this 3000 ms delay plus the nested 400 ms, so drags
        // made earlier are not tracked.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                typingView.setVisibility(View.GONE);
                titleContainer.setVisibility(View.VISIBLE);
                messageView.startAnimation(scaleAnimation);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initTouchListener();
                        AppUtils.animateIn(findViewById(R.id.confidence_checkin_root), 300);
                        suggestionContainer.setVisibility(View.VISIBLE);
                        findViewById(R.id.confidence_checkin_root).setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 400);
                    }
                }, 400);
            }
        }, 3000);
    }

    void initTouchListener() {
        // The listener sits on the whole root view, so a drag that starts anywhere on the screen
        // moves the eyes.
        findViewById(R.id.confidence_checkin_root).setOnTouchListener(new View.OnTouchListener() {
            int lastAction = 0;
            int counter = 0;
            float diffY, diffX;
            boolean isLocked = false;
            boolean isLocked2 = false;

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Next has no click listener until the first touch down reaches this line;
                        // later touch downs replace it with an identical one.
                        setupNextButton();
                        // Stores the offset between the eyes' position and the raw finger
                        // position, so the eyes keep that offset and do not jump to the finger.
                        // Example: eyes at y 200 and finger at raw y 500 give diffY -300, so a
                        // move to 550 targets y 250.
                        diffX = eyesLayout.getX() - event.getRawX();
                        diffY = eyesLayout.getY() - event.getRawY();
                        Logger.log("original", " - " + event.getRawX() + " = " + event.getRawY());
                        Logger.log("dupli_original", " - " + event.getX() + " = " + event.getY() + " DiffX :" + diffX + " DiffY :" + diffY);
                        touchStartX = event.getX();
                        touchStartY = event.getY();
                        isLocked = false;
                        isLocked2 = false;
                        counter = 0;
                        lastAction = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getX();
                        float moveY = event.getY();
                        float moveRawX = touchStartX;
                        float moveRawY = touchStartY;
                        float yy = diffY + event.getRawY();
                        float totalHeight = circleLayout.getHeight();
                        // Upper limit is 60% of the circle height. With a height of 1000 the eyes
                        // move only while the target y is strictly between 80 and 600.
                        float jj = totalHeight * 0.6f;
                        // Eyes may only move between 8% and 60% of the circle's height
                        if (yy > (0.08f * totalHeight) && yy < jj) {
                            // A duration of 0 moves the eyes at once, with no visible animation,
                            // on every move event.
                            eyesLayout.animate().y(event.getRawY() + diffY).setDuration(0).start();
                            float y = event.getRawY();
                            float yGap = (diffY);
                            // The eyes' y as a fraction of the 60% limit, so lower eyes give a
                            // larger percentage. Inside the allowed band this is roughly 0.13 to
                            // 1.
                            float percentage = (float) (eyesLayout.getY() / (float) (jj));
                            applyProgress(percentage);
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }


        });
    }

    /**
     * Turns the drag fraction into the face's look and the level field. A larger percentage gives
     * more opaque features, a smaller face and a lower level.
     */
    private void applyProgress(float percentage) {

        Logger.log("xx"," "+percentage);
        // Below 0.8 the fraction is squared, so features fade faster: 0.5 gives alpha 0.25, while
        // 0.9 stays 0.9.
        float progressFaceOpacity = (percentage)<0.8f? percentage*percentage : percentage;
        eyeBrows.setAlpha(progressFaceOpacity);
        eyeBagOne.setAlpha(progressFaceOpacity);
        eyeBagTwo.setAlpha(progressFaceOpacity);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) face.getLayoutParams();
        // fullMinus shrinks from 50 to 0 as percentage rises. At 0.5 it is 25, which gives a 55 dp
        // width and a 27 dp height.
        float fullMinus = 50.0f- ((percentage)*50.0f);
        float currentWidth  = 30.0f+fullMinus;
        int newWidth = AppUtils.dpToPx(currentWidth,CheckIn.this);
        // The width never goes below 20 px.
        params.width = newWidth<20?20:newWidth;

        float currentHeight  = 2.0f+fullMinus;
        int newHeight = AppUtils.dpToPx(currentHeight,CheckIn.this);
        int finalHeight = newHeight<1? 1 : newHeight;
        // The applied height is 10 px less than the converted height, which is first floored at 1
        // px.
        params.height = finalHeight-10;
        face.setLayoutParams(params);

        // Level runs from 100 at percentage 0 down to 0 at percentage 1; 0.5 gives 50.
        float distressFactor = (1.0f - percentage) * 100.0f;

        Logger.log("percentage"," "+distressFactor);

        // Values between 29 and 40 are pushed up to 41
        if(distressFactor>29 && distressFactor<40){
            // For example, percentage 0.65 gives 35, which is replaced by 41.
            distressFactor = 41;
        }

        Logger.log("Final-- ",""+distressFactor);
        // Holds the last level computed by a drag. It stays 0 if Next is tapped before any drag
        // reaches this method.
        level = distressFactor;
        // A level below 10 (percentage above 0.9) hides the face and shows face2 with the same
        // layout params, its height raised to 4 when under 2.
        if(level <10) {
            params.height = finalHeight < 2 ? 4 : finalHeight;
            findViewById(R.id.face2).setVisibility(View.VISIBLE);
            face.setVisibility(View.GONE);
            findViewById(R.id.face2).setLayoutParams(params);
        }
        else{
            findViewById(R.id.face2).setVisibility(View.GONE);
            face.setVisibility(View.VISIBLE);
        }


    }

    private void setupNextButton(){
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends path "mockup", forwards questionId when this screen received one, and
                // sends the float level. finish removes this screen from the back stack.
                Intent intent = new Intent(CheckIn.this, CheckInAssessmentActivity.class);
                intent.putExtra("path","mockup");
                if(getIntent().hasExtra("questionId")){
                    intent.putExtra("questionId", getIntent().getStringExtra("questionId"));
                }
                Logger.log("sendingValue"," == "+level);
                intent.putExtra("level",level);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Dismiss callbacks only write a log line here.
     */
    @Override
    public void onDismiss() {
        Logger.log("callbackDissmiss","..");
    }
}
