/*
 * Builds a plan-purchase list from a PlanDetailsModel: one row per purchase option, followed by
 * the model's buttons unless hideButtons is set. getItemViewType picks a holder from each option's
 * view type string, and onBindViewHolder fills it as a label, a timed pack with a live countdown,
 * an empty spacer, a single-plan image or a link-style button. Pack taps go to the
 * PlanActionListener, while button taps and links go to the ObjectCallback set through
 * setButtonListener. The singleBound flag carries state between rows and dims labels once a
 * single-plan row has been bound.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.adapters.ViewStyler;
import app.databinding.CoachPackBinding;
import app.databinding.LabelBinding2;

import bot.touchkin.R;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ObjectCallback;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class PlanPurchaseAdapter extends RecyclerView.Adapter {
  private static final int LABEL_PACK = 123;
  private static final int COACH_PACK = 124;
  private static final int BUTTON_ITEM = 125;
  private static final int BUTTON_LIST__ITEM = 126;
  private static final int SINGLE_PACK = 543;
  private PlanDetailsModel planDetails;
  private PlanActionListener listener;
  private boolean hideButtons;
  private ObjectCallback buttonListener;
  /**
   * Set when any single_plan row is bound and never reset; with hideButtons on, labels bound after
   * that point are drawn at 70% opacity.
   */
  private boolean singleBound;

  public PlanPurchaseAdapter(
          PlanDetailsModel planDetails, PlanActionListener listener, boolean hideButtons) {
    this.planDetails = planDetails;
    this.listener = listener;
    this.hideButtons = hideButtons;
  }

  public void setButtonListener(ObjectCallback buttonListener) {
    this.buttonListener = buttonListener;
  }

  @Override
  public int getItemCount() {
    // For example, three options and two buttons give five rows; with hideButtons set or a null
    // button list, only the three option rows remain.
    int itemCount =
            planDetails.getButtons() != null && !hideButtons ? planDetails.getButtons().size() : 0;
    return planDetails.getPurchaseOptions().size() + itemCount;
  }

  @Override
  public int getItemViewType(int position) {
    ArrayList<BootCampModel.CoachPack> options = planDetails.getPurchaseOptions();
    if (position < options.size()) {
      // A missing or unrecognised view type falls back to a label row.
      if (options.get(position).getViewType() != null) {
        String viewType = options.get(position).getViewType();
        switch (viewType) {
          case "purchase_option":
            return COACH_PACK;
          // Both space and try_later map to an empty row that binds nothing.
          case "space":
          case "try_later":
            return BUTTON_ITEM;
          case "single_plan":
            return SINGLE_PACK;
        }
      }
      return LABEL_PACK;
    } else {
      return BUTTON_LIST__ITEM;
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    switch (getItemViewType(position)) {
      case LABEL_PACK:
        CoachPackViewHolder viewHolderA = (CoachPackViewHolder) holder;
        viewHolderA.bind(
                planDetails.getPurchaseOptions().get(position), hideButtons, singleBound);
        break;
      case COACH_PACK:
        TimerViewHolder viewHolderB = (TimerViewHolder) holder;
        String expiry = planDetails.getPurchaseOptions().get(position).getExpiry();
        // Holders are recycled, so the timer left over from an earlier bind is cancelled first;
        // otherwise two timers would write into the same title.
        if (viewHolderB.countDownTimer != null) viewHolderB.countDownTimer.cancel();
        if (!TextUtils.isEmpty(expiry)) {
          viewHolderB.binding.titleView.setVisibility(View.VISIBLE);
          // The expiry string is parsed by the Joda-Time DateTime constructor, and the timer runs
          // for the time left until that instant, ticking once a second.
          DateTime expiryTime = new DateTime(expiry);
          long expiryMillis = expiryTime.getMillis();
          // the tag holds the position the timer text is read from
          viewHolderB.binding.titleView.setTag(position);
          viewHolderB.countDownTimer =
                  new CountDownTimer(expiryMillis - System.currentTimeMillis(), 1000) {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onTick(long millisUntilFinished) {
                      int posn = (int) viewHolderB.binding.titleView.getTag();
                      // Example: 3,725,000 ms left gives 1 hour, 62 % 60 = 2 minutes and 3,725 %
                      // 60 = 5 seconds, shown in bold as 01:02:05.
                      String formatted =
                              String.format(
                                      Locale.getDefault(),
                                      "<b>%02d:%02d:%02d</b>",
                                      TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 60,
                                      TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                                      TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                      // The formatted time replaces the {expiry_time} placeholder in the option's
                      // expiry text, and the result is rendered as HTML.
                      viewHolderB.binding.titleView.setText(
                              Html.fromHtml(
                                      planDetails
                                              .getPurchaseOptions()
                                              .get(posn)
                                              .getExpiryText()
                                              .replace("{expiry_time}", formatted)));
                    }

                    @Override
                    public void onFinish() {}
                  }.start();
        } else {
          viewHolderB.binding.titleView.setVisibility(View.GONE);
        }
        viewHolderB.bind(planDetails.getPurchaseOptions().get(position));
        // The option is stored on the description view so that onPurchaseClick can pass it to
        // onPackSelected.
        viewHolderB.binding.descriptionView.setTag(planDetails.getPurchaseOptions().get(position));
        viewHolderB.binding.descriptionView.setOnClickListener(this::onPurchaseClick);
        break;
      case BUTTON_ITEM:
        break;
      case BUTTON_LIST__ITEM:
        ButtonViewHolder viewHolder = (ButtonViewHolder) holder;
        CardsItem.Buttons button;
        int index;
        // With one button, the only button row sits at position options.size(), so index is 0; for
        // example, with three options the button row is position 3, and 3 - 3 = 0.
        if (planDetails.getButtons().size() == 1) {
          index = planDetails.getPurchaseOptions().size() - position;
          button = planDetails.getButtons().get(index);
        } else {
          index = planDetails.getPurchaseOptions().size() - (getItemCount() - position + 2);
          button = planDetails.getButtons().get(index);
        }
        // An initiate_payment button is never drawn: binding its row calls onInitiatePayment with
        // the model and the button index, and this happens again on every rebind.
        if (!TextUtils.isEmpty(button.getButtonAction())
                && button.getButtonAction().equals("initiate_payment")) {
          listener.onInitiatePayment(planDetails, index);
        } else {
          // The button is placed on the row's tag before bindButton, because handleAction reads it
          // from there when a link is tapped.
          viewHolder.itemView.setTag(button);
          viewHolder.bindButton(button, buttonListener);
        }
        break;
      case SINGLE_PACK:
        // Set before drawing so that later label binds see it; the image always comes from the
        // first purchase option, whatever this row's position.
        singleBound = true;
        ButtonViewHolder viewHolderC = (ButtonViewHolder) holder;
        viewHolderC.bindImage(planDetails.getPurchaseOptions().get(0));
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Inflated up front for the default case; the LABEL_PACK case inflates its own binding.
    LabelBinding2 labelBinding =
            DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.label_binding_2,
                    parent,
                    false);
    switch (viewType) {
      // The spacer, button and single-plan rows share the image_viewholder layout, and their views
      // are added at bind time.
      case BUTTON_ITEM:
        View parentView =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.image_viewholder, parent, false);
        return new ButtonViewHolder(parentView);
      case BUTTON_LIST__ITEM:
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.image_viewholder, parent, false);
        return new ButtonViewHolder(view);
      case LABEL_PACK:
        labelBinding =
                DataBindingUtil.inflate(
                        LayoutInflater.from(parent.getContext()),
                        R.layout.label_binding_2,
                        parent,
                        false);
        return new CoachPackViewHolder(labelBinding);
      case COACH_PACK:
        CoachPackBinding coachBinding =
                DataBindingUtil.inflate(
                        LayoutInflater.from(parent.getContext()),
                        R.layout.coach_pack,
                        parent,
                        false);
        return new TimerViewHolder(coachBinding);
      case SINGLE_PACK:
        View planView =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.image_viewholder, parent, false);
        return new ButtonViewHolder(planView);
      default:
        return new CoachPackViewHolder(labelBinding);
    }
  }

  private void onPurchaseClick(View v) {
    BootCampModel.CoachPack coachPack = (BootCampModel.CoachPack) v.getTag();
    listener.onPackSelected(coachPack);
  }

  public interface PlanActionListener {
    void onDismiss();

    void onPackSelected(BootCampModel.CoachPack coachPack);

    void onInitiatePayment(PlanDetailsModel planDetails, int posn);
  }

  static class CoachPackViewHolder extends RecyclerView.ViewHolder {
    LabelBinding2 binding;

    CoachPackViewHolder(LabelBinding2 binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public void bind(
            BootCampModel.CoachPack coachPack, boolean hideButtons, boolean singleBound) {
      binding.setLabel(coachPack.getText());
      // Labels dim only when buttons are hidden and a single-plan row has already been bound.
      if (hideButtons && singleBound) {
        binding.labelView.setAlpha(0.7f);
      } else {
        binding.labelView.setAlpha(1.0f);
      }
    }
  }

  static class ButtonViewHolder extends RecyclerView.ViewHolder {
    TextView button;

    ButtonViewHolder(@NonNull View itemView) {
      super(itemView);
    }

    /**
     * Drops the tap when no ObjectCallback has been set.
     */
    private static void onButtonClicked(
            ObjectCallback callback, CardsItem.Buttons button, View tag) {
      if (callback != null) callback.onObjectResult(button);
    }

    private void handleAction(ObjectCallback callback, String action) {
      CardsItem.Buttons button = (CardsItem.Buttons) itemView.getTag();
      // An empty action, the literal string "action", or any text without http only sets a tap
      // listener on the whole button, which passes the tagged button to the callback on a later
      // tap. A web link is sent to the callback at once instead, with next screen action
      // open_secure_webview and the link as its uri.
      if (action.equals("action")
              || TextUtils.isEmpty(action)
              || !action.contains("http")) {
        this.button.setOnClickListener(
                v -> ButtonViewHolder.onButtonClicked(callback, button, v));
      } else {
        if (button != null) {
          button.setNextScreenAction("open_secure_webview");
          button.setUri(action);
          callback.onObjectResult(button);
        }
      }
    }

    private void revealButton() {
      button.setVisibility(View.VISIBLE);
      AppUtils.fadeIn(button, 1000);
    }

    /**
     * Clears the container so a recycled row shows only one button, then builds that button from
     * the HTML title. The button stays invisible for 5 seconds before revealButton fades it in
     * over one second.
     */
    public void bindButton(CardsItem.Buttons buttonItem, ObjectCallback callback) {
      LinearLayout mainLayout = itemView.findViewById(R.id.imageContainer);
      mainLayout.removeAllViews();

      button = new TextView(itemView.getContext());
      String label = buttonItem.getTitle();
      // Each link in the title calls handleAction with the string that the helper passes back.
      AppUtils.setHtmlTextWithLinks(button, label, action -> handleAction(callback, (String) action));
      button.setPadding(10, 100, 10, 50);
      button.setTextSize(16.0f);
      button.setGravity(Gravity.CENTER);
      button.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.btn_link_color));

      button.setVisibility(View.INVISIBLE);
      button.postDelayed(this::revealButton, 5000);
      mainLayout.addView(button);
    }

    /**
     * Replaces the container's views with a single image, full width and 450 px high, with an 80
     * px bottom margin.
     */
    public void bindImage(BootCampModel.CoachPack planView) {
      LinearLayout mainLayout = itemView.findViewById(R.id.imageContainer);
      mainLayout.removeAllViews();
      ImageView imageView = new ImageView(itemView.getContext());
      LinearLayout.LayoutParams params =
              new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 450);
      params.setMargins(0, 0, 0, 80);
      imageView.setLayoutParams(params);
      ViewStyler.loadImageWithScale(imageView, planView.getImage(), "CENTRE_INSIDE");
      mainLayout.addView(imageView);
    }
  }

  static class TimerViewHolder extends RecyclerView.ViewHolder {
    CoachPackBinding binding;
    /**
     * Kept on the holder so that the next bind of this holder can cancel it.
     */
    CountDownTimer countDownTimer;

    TimerViewHolder(CoachPackBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public void bind(BootCampModel.CoachPack coachPack) {
      binding.setCoachPack(coachPack);
    }
  }
}
