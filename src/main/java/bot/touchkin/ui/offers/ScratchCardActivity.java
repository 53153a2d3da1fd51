/*
 * Shows a scratch card for the PlanDetailsModel passed as the serializable "ITEM" extra. Glide
 * loads the promo image as the scratch layer, and either outcome starts a staged reveal. The extra
 * view fades in first, the card content follows 1.2 s later, RevealRunnable shows the caption and
 * hint 0.7 s after that, and a cross image appears on one side. Scratching past 7 percent reveals
 * the card and finishes with RESULT_OK after 500 ms. Closing or pressing back finishes with
 * RESULT_OK plus an ON_BACK_PRESSED extra, so the caller can tell the two apart.
 */
package bot.touchkin.ui.offers;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.layoututils.scratch.ScratchCardLayout;

import com.bumptech.glide.Glide;

import app.databinding.PlanScratchBinding;

import scratchcard.ScratchListener;

/**
 * The type Scratch card activity.
 */
public class ScratchCardActivity extends AppCompatActivity {

  /**
   * Null when the "ITEM" extra is absent; no listeners or reveal steps are set up in that case.
   */
  private PlanDetailsModel planDetails;
  private PlanScratchBinding binding;
  /**
   * Stays null until startScratchAnimation runs, so a back press before the image load finishes
   * closes the screen at once.
   */
  private String backPressText;
  /**
   * Set on the first back press when backPressText exists, which makes the second press close the
   * screen.
   */
  private boolean toastShown;

  /**
   * Lets RevealRunnable, which sits in the same package, reach the private binding.
   */
  static PlanScratchBinding getBinding(ScratchCardActivity activity) {
    return activity.binding;
  }

  private void showLeftCross() {
    binding.leftImage.setVisibility(View.VISIBLE);
    AppUtils.fadeIn(binding.leftImage, 1000);
  }

  private void showRightCross() {
    binding.rightImage.setVisibility(View.VISIBLE);
    AppUtils.fadeIn(binding.rightImage, 1000);
  }

  private void showCardReveal() {
    binding.contentFrame.setVisibility(View.VISIBLE);
    AppUtils.fadeIn(binding.contentFrame, 500);
    binding.subtitleView.postDelayed(new RevealRunnable(this), 700);
    // Only a cross whose position is exactly "left" uses the model's own delay. A null cross, an
    // empty position or any other value falls through to the right-hand cross after a fixed 7000
    // ms.
    if (planDetails.getCross() != null && !TextUtils.isEmpty(planDetails.getCross().getPosition())
           && planDetails.getCross().getPosition().equals("left")) {
      new Handler().postDelayed(this::showLeftCross, planDetails.getCross().getDelay());
    } else {
      binding.rightImage.postDelayed(this::showRightCross, 7000L);
    }
  }

  /**
   * Close activity.
   *
   */
  public void closeActivity(View view) {
    closeWithResult();
  }

   /**
    * Runs from both Glide callbacks, so the reveal sequence starts whether or not the image
    * loaded.
    */
   void startScratchAnimation() {
    if (planDetails.onBackPressText() != null && !TextUtils.isEmpty(planDetails.onBackPressText())) {
      backPressText = planDetails.onBackPressText();
    }

    binding.titleView.setVisibility(View.GONE);
    AppUtils.fadeIn(binding.extraView, 500);
    binding.extraView.setVisibility(View.VISIBLE);
    // Card content appears 1200 ms later; showCardReveal then schedules the caption, hint and
    // cross relative to that moment.
    binding.scratchLayout.postDelayed(this::showCardReveal, 1200L);
  }

   /**
    * The ON_BACK_PRESSED extra marks a dismissal, as opposed to finishScratch, which returns
    * RESULT_OK with no extras.
    */
   void closeWithResult() {
    Intent intent = new Intent();
    intent.putExtra("ON_BACK_PRESSED", true);
    setResult(RESULT_OK, intent);
    ChatApplication.logEvent("SCRATCH_CARD_CLOSED");
    finish();
  }

  @Override
  public void onBackPressed() {
    // Two-step exit: with a back-press message, the first press only shows the toast and the
    // second closes. Without a message, one press closes.
    if (!TextUtils.isEmpty(backPressText)) {
      if (toastShown) {
        closeWithResult();
      } else {
        toastShown = true;
        Toast.makeText(this, backPressText, Toast.LENGTH_SHORT).show();
      }
    } else {
      closeWithResult();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ChatApplication.logEvent("SCRATCH_CARD_SEEN");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(getResources().getColor(R.color.scratch_bg));
      getWindow().setBackgroundDrawableResource(R.color.scratch_bg);
    }

    binding = DataBindingUtil.setContentView(this, R.layout.plan_scratch);
    if (getIntent().getExtras() != null) {
      // The cast assumes the extra was stored as a serializable PlanDetailsModel.
      planDetails = (PlanDetailsModel) getIntent().getExtras().getSerializable("ITEM");
      if (planDetails != null) {
        binding.setPlanDetails(planDetails);
        // Takes the first purchase option as the coach pack, so the plan must carry at least one
        // option.
        binding.setCoachPack((BootCampModel.CoachPack) planDetails.getPurchaseOptions().get(0));

        Glide.with(this).asDrawable().load(planDetails.getPromoCard()
            .getImage()).into(new com.bumptech.glide.request.target.CustomTarget() {
          // Typed overload that the raw onResourceReady below forwards to; it sets the scratch
          // width and image, then starts the reveal.
          public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition transition) {
            binding.scratchLayout.setScratchWidthDip(150);
            binding.scratchLayout.setScratchDrawable(resource);
            startScratchAnimation();
          }

          @Override
          public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            ChatApplication.logEvent("SCRATCH_CARD_IMAGE_FAILED");
            // Keeps the same 150 dip scratch width as the success path, but no scratch drawable is
            // set.
            binding.scratchLayout.setScratchWidthDip(150);
            startScratchAnimation();
          }

          @Override
          public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
            onResourceReady((Drawable) resource, transition);
          }

          @Override
          public void onLoadCleared(Drawable placeholder) {

          }
        });

        binding.scratchLayout.setScratchListener(new ScratchListener() {

          // These per-listener flags make STARTED_SCRATCHING and CARD_SCRATCHED each log once,
          // however many callbacks arrive.
          boolean started;
          boolean finished;

          @Override
          public void onScratchStarted() {
            if (!started) {
              ChatApplication.logEvent("STARTED_SCRATCHING");
              started = true;
            }
          }

          @Override
          public void onScratchProgress(ScratchCardLayout v, int percent) {
            // At 8 percent or more scratched, the layout reveals the card and the screen finishes
            // 500 ms later, without waiting for a full scratch.
            if (percent > 7) {
              binding.scratchLayout.reveal();
              new Handler().postDelayed(this::finishScratch, 500);
            }
          }

          @Override
          public void onScratchComplete() {
            if (!finished) {
              ChatApplication.logEvent("CARD_SCRATCHED");
              finished = true;
            }
          }

          private void finishScratch() {
            Intent intent = new Intent();
            setResult(AppCompatActivity.RESULT_OK, intent);
            finish();
            // Applies the stay/exit transition right after finish() so the card animates out.
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_exit);
          }
        });
      }
    }
  }
}
