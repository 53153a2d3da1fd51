/*
 * Shows a title-less prompt with a button that starts AssessmentActivity, passing path "phq_gad"
 * and freeUpgrade true. An OK result for that request broadcasts a drawer-refresh flag, passes the
 * result data back and closes the screen.
 */
package bot.touchkin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import bot.touchkin.R;
import bot.touchkin.ui.assessment.AssessmentActivity;

public class Tools2Assessment extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tools_assessment);
        Button startAssessment = findViewById(R.id.start_assessment);
        startAssessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Tools2Assessment.this, AssessmentActivity.class);
                i.putExtra("path", "phq_gad");
                i.putExtra("freeUpgrade",true);
                startActivityForResult(i, 946);
            }
        });

        TextView transitionHeader = findViewById(R.id.transition_header);
        transitionHeader.setText("I will need to understand more about your current context to personalize the tools. Do you mind answering a few quick questions?");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other results, including a cancel, leave this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == 946) {
            // Broadcasts the action with REFRESH_DRAWER set to true before returning the
            // assessment's data.
            Intent intent = new Intent("bot.touchkin.ACTION_BUS");
            intent.putExtra("bot.touchkin.REFRESH_DRAWER", true);
            sendBroadcast(intent);
            setResult(RESULT_OK, data);
            finish();
        }


    }
}
