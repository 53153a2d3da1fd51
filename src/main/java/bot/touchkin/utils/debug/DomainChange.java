/*
 * Lets a user enter three base URLs, checks that each parses as a URL and a URI, stores them in
 * public static fields, then starts InstantSplash and closes itself. The three fields start out
 * filled with example hosts. The static fields first take the "bot.touchkin.host" system property
 * when the class loads. Shortly after creation, a Handler hides the action bar and the control
 * panel. The touch listener acts only when the finger lifts.
 */
package bot.touchkin.utils.debug;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import bot.touchkin.R;
import bot.touchkin.ui.InstantSplash;

import java.net.URL;

public class DomainChange extends AppCompatActivity {
   /**
    * Set once when the class loads, and null if the property is absent; apiUrl and coachUrl begin
    * with the same value. Because the fields are static, values stored here outlive this activity
    * within the process.
    */
   public static String botUrl = System.getProperty("bot.touchkin.host");
   public static String apiUrl = botUrl;
   public static String coachUrl = botUrl;

    EditText botUrlField;
    EditText apiUrlField;
    EditText coachUrlField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domain_change);
        botUrlField = (EditText) findViewById(R.id.bot);
        apiUrlField = (EditText) findViewById(R.id.api);
        coachUrlField = (EditText) findViewById(R.id.coach);
        botUrlField.setText("https://bot.app.example");
        apiUrlField.setText("https://api.app.example");
        coachUrlField.setText("https://coach.app.example");
        controlsShown = true;
        // Must be bound here, because the hide task scheduled from onPostCreate reads it when it
        // runs.
        controlsView = findViewById(R.id.fullscreen_content_controls);
        View view = findViewById(R.id.dummy_button);
        view.setOnTouchListener(submitListener);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate, so every view is already bound when the hide fires 100
        // ms later.
        scheduleHide(100);
    }

    private void hideControls() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        controlsView.setVisibility(View.GONE);
        controlsShown = false;
        // Removes any pending show, so a show queued before this hide cannot bring the controls
        // back afterwards.
        handler.removeCallbacks(showControlsTask);
        handler.postDelayed(hideDoneTask, 300);
    }

    private final Runnable hideDoneTask = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {
        }
    };

    private final Runnable showControlsTask = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            controlsView.setVisibility(View.VISIBLE);
        }
    };

    private boolean controlsShown;
    private View controlsView;
    private final Handler handler = new Handler();

    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    /**
     * Removing first keeps at most one hide pending: calls with 100 and then 500 leave only the
     * 500 ms one.
     */
    private void scheduleHide(int delayMillis) {
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, delayMillis);
    }

    // Stores the entered base URLs and restarts the app with them if all are valid.
    private final View.OnTouchListener submitListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Down and move events return here without reading the fields.
            if (motionEvent.getActionMasked() != MotionEvent.ACTION_UP) {
                return false;
            }
            String bot = botUrlField.getText().toString();
            String api = apiUrlField.getText().toString();
            String coach = coachUrlField.getText().toString();
            // All three must pass, or none of the static URLs change.
            if (isValidUrl(bot) && isValidUrl(api) && isValidUrl(coach)) {
                if (!TextUtils.isEmpty(bot)) {
                    botUrl = bot;
                }
                if (!TextUtils.isEmpty(api)) {
                    apiUrl = api;
                }
                if (!TextUtils.isEmpty(coach)) {
                    coachUrl = coach;
                }
                Intent intent = new Intent(DomainChange.this, InstantSplash.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack once the splash is started.
                finish();
            } else {
                Toast.makeText(DomainChange.this, "oh fuck wrong url", Toast.LENGTH_SHORT).show();
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    };

    public static boolean isValidUrl(String url) {
        try {
            new URL(url).toURI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
