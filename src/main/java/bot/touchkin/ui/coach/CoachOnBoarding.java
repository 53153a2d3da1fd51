/*
 * Shows the activity_coach_onboarding layout as a plain AppCompat screen, with no state or input
 * handling in code.
 */
package bot.touchkin.ui.coach;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import bot.touchkin.R;

public class CoachOnBoarding extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_onboarding);
    }
}
