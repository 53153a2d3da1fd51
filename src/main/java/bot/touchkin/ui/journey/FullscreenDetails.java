/*
 * Shows one shared summary card full screen. onCreate reads a ShareDataModel from the "data"
 * extra, formats its date into the primary text and its body into the secondary text, and paints a
 * diagonal gradient chosen by the IS_DAY preference. finishActivity logs a close event with the
 * card index and text length, then goes back.
 */
package bot.touchkin.ui.journey;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.BaseModel;
import bot.touchkin.utils.ViewUtils;

import app.binding.adapters.ViewStyler;

import org.joda.time.Instant;
import org.joda.time.base.AbstractInstant;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import app.databinding.ImageTextBinding;

public class FullscreenDetails extends AppCompatActivity {

  ImageTextBinding binding;

  /**
   * Logs only when extras exist. SIZE is the trimmed text length (for "  hi " it is "2") and is
   * left out when no model was passed. INDEX can be null when "currentCard" is absent.
   * onBackPressed runs in every case.
   */
  public void finishActivity(View v) {
    Bundle m = new Bundle();
    Bundle b = getIntent().getExtras();
    if (b != null) {
      // The "currentCard" extra must have been stored as a String, or this cast throws
      // ClassCastException.
      String index = (String) b.get("currentCard");
      BaseModel.ShareDataModel shareDataModel = (BaseModel.ShareDataModel) b.get("data");
      if(shareDataModel != null){
        m.putString("SIZE", String.valueOf(shareDataModel.getText().trim().length()));
      }
      m.putString("INDEX", index);
      ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("SESSION_SUMMARY_ITEM_CLOSED", m));
    }

    onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A window feature must be requested before content is set, so this has to stay ahead of
    // setContentView below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
      getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
    }

    binding = DataBindingUtil.setContentView(this, R.layout.activity_details);

    Bundle b = getIntent().getExtras();
    if (b != null && b.containsKey("data")) {

      BaseModel.ShareDataModel shareDataModel = (BaseModel.ShareDataModel) b.get("data");
      if (shareDataModel != null) {
        // Instant.parse expects ISO-8601 text, and a date it cannot parse throws out of onCreate.
        AbstractInstant parsedDate = Instant.parse(shareDataModel.getDate());
        DateTimeFormatter format = DateTimeFormat.forPattern("MMM dd, yyyy");

        binding.setPrimaryText(parsedDate.toString(format));
        binding.setSecondaryText(shareDataModel.getText());

        // Assumes the model's background, day/night variant and gradient are all non-null.
        if (ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.IS_DAY)) {
          ViewStyler.setDiagonalGradient(binding.container,
              shareDataModel.getShareModelBg().getBackgroundDay().getGradient().getColors());
        } else {
          ViewStyler.setDiagonalGradient(binding.container,
              shareDataModel.getShareModelBg().getBackgroundNight().getGradient().getColors());
        }
      }
    }
    // Runs even without a "data" extra, in which case both texts stay unset.
    ViewUtils.applyTitleFontToViews(binding.secondaryTextView, binding.primaryTextView);
  }
}
