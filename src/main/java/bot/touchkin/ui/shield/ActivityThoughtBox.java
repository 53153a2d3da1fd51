/*
 * Shows a plan item as three pulsing choices built from the first three details in the "ITEM"
 * extra, and opens WysaChatActivity for the chosen one. Each click handler sends its detail as
 * "cardItem" and detail 0's gradient colours as "window_background". Each also clears
 * ChatFragment.sessionResumed and waits for a result under one shared request code. A returned
 * "result" bundle whose tab_index is not -1 is passed on to this activity's caller, and this
 * activity then closes too.
 */
package bot.touchkin.ui.shield;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;

import app.databinding.ActivityThoughtBoxBinding;

import bot.touchkin.R;
import bot.touchkin.model.PlansModel;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.ViewUtils2;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityThoughtBox extends AppCompatActivity {
    private PlansModel.Item item;
    List<String> gradientColors = new ArrayList<>();
    /**
     * All three chat launches share this code, so onActivityResult cannot tell which choice
     * returned.
     */
    private final int requestCode = 1231;
    ActivityThoughtBoxBinding binding;

    public void finishActivity(View view) {
        // Goes through onBackPressed rather than finish, so the activity's back handling also
        // applies.
        onBackPressed();
    }

    public void goWorriesOnClick(View v) {
        Bundle bundle = new Bundle();
        // Detail 1 feeds this button, while the window colours come from detail 0, as in the other
        // two handlers.
        bundle.putSerializable("cardItem", (Serializable) item.getDetails().get(1));
        bundle.putStringArrayList("window_background", new ArrayList<>(item.getDetails().get(0).getBackground().getGradient().getColors()));

        Intent intent = new Intent(this, WysaChatActivity.class);
        intent.putExtras(bundle);
        // The shared static flag is reset before every chat launch.
        ChatFragment.sessionResumed = false;
        startActivityForResult(intent, requestCode);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        // The result code is ignored. Only the request code and a tab_index other than -1 decide,
        // and then the whole intent is forwarded with RESULT_OK.
        if (i == requestCode && intent != null && intent.getExtras() != null && intent.getExtras().containsKey("result") && intent.getExtras().getBundle("result").getInt("tab_index") != -1) {
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        Bundle bundleExtra = getIntent().getExtras();
        if (bundleExtra == null || !bundleExtra.containsKey("ITEM")) {
            finish();
        } else {
            item = (PlansModel.Item) bundleExtra.getSerializable("ITEM");
            // Detail 0's colours set both the window and the status bar. Details 1 and 2 are read
            // unguarded further down, so the item needs at least three details.
            gradientColors = item.getDetails().get(0).getBackground().getGradient().getColors();
            try {
                getWindow().setBackgroundDrawable(ViewUtils2.createGradientBackground(item.getDetails().get(0).getBackground().getGradient().getColors()));
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Unlike the background above, this parseColor call is not wrapped, so a malformed
                // first colour throws here.
                getWindow().setStatusBarColor(Color.parseColor(gradientColors.get(0)));
            }
            binding = DataBindingUtil.setContentView(this, R.layout.activity_thought_box);
            ViewUtils2.tintViewTree(binding.getRoot(), Color.WHITE);

            // The description is shown only when there is no subtitle. Otherwise it is hidden with
            // GONE, so it takes no space.
            if (TextUtils.isEmpty(item.getSubtitle())){
                binding.descriptionView.setText(item.getDescription());
            } else{
                binding.descriptionView.setVisibility(View.GONE);
            }

            // An empty title keeps whatever text the layout defines.
            if (!TextUtils.isEmpty(item.getTitle())) {
                binding.titleView.setText(item.getTitle());
            }
            binding.reframeView.setText(item.getDetails().get(0).getTitle());
            binding.reframeView.setContentDescription(item.getDetails().get(0).getTitle());

            binding.worriesView.setText(item.getDetails().get(1).getTitle());
            binding.worriesView.setContentDescription(item.getDetails().get(1).getTitle());

            binding.solveView.setText(item.getDetails().get(2).getTitle());
            binding.solveView.setContentDescription(item.getDetails().get(2).getTitle());

            // The pulse durations of 15, 20 and 18 seconds differ, so the three views drift out of
            // step as they repeat forever.
            YoYo.with(Techniques.Pulse)
                    .duration(15000)
                    .repeat(YoYo.INFINITE)
                    .playOn(binding.reframeView);

            YoYo.with(Techniques.Pulse)
                    .duration(20000)
                    .repeat(YoYo.INFINITE)
                    .playOn(binding.worriesView);

            YoYo.with(Techniques.Pulse)
                    .duration(18000)
                    .repeat(YoYo.INFINITE)
                    .playOn(binding.solveView);

            Drawable worry_back = androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.black_background_worry);
            Drawable reframe_back = androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.black_background_reframe);
            Drawable solve_back = androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.black_background_problem);

            binding.reframeView.setBackgroundDrawable(worry_back);
            binding.worriesView.setBackgroundDrawable(reframe_back);
            binding.solveView.setBackgroundDrawable(solve_back);
        }
    }

    public void reframeOnClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardItem", (Serializable) item.getDetails().get(0));
        bundle.putStringArrayList("window_background", new ArrayList<>(item.getDetails().get(0).getBackground().getGradient().getColors()));

        Intent intent = new Intent(this, WysaChatActivity.class);
        intent.putExtras(bundle);
        ChatFragment.sessionResumed = false;
        startActivityForResult(intent, requestCode);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void solveOnClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardItem", (Serializable) item.getDetails().get(2));
        bundle.putStringArrayList("window_background", new ArrayList<>(item.getDetails().get(0).getBackground().getGradient().getColors()));
        Intent intent = new Intent(this, WysaChatActivity.class);
        intent.putExtras(bundle);
        ChatFragment.sessionResumed = false;
        startActivityForResult(intent, requestCode);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
