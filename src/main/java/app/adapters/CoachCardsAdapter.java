/*
 * Feeds a RecyclerView of coach cards from a CoachViewModel, picking a layout and holder for each
 * card type string and passing taps to a CardActionListener. One adapter is shared through a
 * static instance. getInstance creates it on the first call; on later calls it swaps in the new
 * view model, asks for a full rebind and cancels any running countdown. clearInstance drops the
 * instance. getItemViewType turns each card type into a numeric code, which onCreateViewHolder
 * uses to inflate a layout and onBindViewHolder uses to decide how to fill it. Countdown cards
 * share one CountDownTimer and one expiry time held on the adapter, so only one countdown runs at
 * a time and its ticks go to the timer holder bound last.
 */
package app.adapters;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RecyclerListBinding;
import app.databinding.TitleBinding;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlansModel;
import bot.touchkin.ui.coach.CoachViewModel;
import bot.touchkin.utils.Logger;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class CoachCardsAdapter extends RecyclerView.Adapter {

    /**
     * Shared adapter that lives across getInstance calls. It keeps the listener, the expiry and
     * the timer state from screen to screen until clearInstance sets it to null.
     */
    private static CoachCardsAdapter instance;

    private final String flatLargeType = "flat_large";
    private final String plainType = "plain";
    private final String raisedSmallType = "raised_small";
    private final String raisedSmallIconType = "raised_small_icon";
    private final String raisedLargeType = "raised_large";
    private final String countdownType = "countdown";
    private final String therapyShieldType = "therapy_shield";
    /**
     * Passed on to the nested therapy shield adapter. It is null until setSelectionListener is
     * called and is read only when a shield card is bound.
     */
    private FeedCardAdapter.CardActionListener selectionListener;
    /**
     * The one countdown for all countdown cards. It is non-null while running and is reset to null
     * by onFinish, clearInstance and getInstance, so the next countdown bind starts a new timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holder that the timer callbacks write to. Each countdown bind replaces it, so ticks always
     * land on the holder bound last.
     */
    private TimerHolder activeTimerHolder;
    /**
     * Epoch milliseconds from the last countdown card whose payload held "expiry". It is null
     * until such a card is seen, and 0 after a countdown finishes, so a later bind without an
     * expiry hides the timer.
     */
    private Long expiryMillis = null;
    private final CardActionListener listener;
    private AnimationSet animations;
    /**
     * Source of the item count, the view types and the bound data; getInstance replaces it when
     * the adapter is reused.
     */
    private CoachViewModel coachModel;

    /**
     * Private, so instances come only from getInstance. Each new adapter also sets the
     * CAN_ANIMATE_TEXT preference to true.
     */
    private CoachCardsAdapter(CoachViewModel coachViewModel, CardActionListener listener) {
        coachModel = coachViewModel;
        this.listener = listener;
        initAnimations();
        ContentPreference.getInstance().putBoolean(ContentPreference.PreferenceKey.CAN_ANIMATE_TEXT, true);
    }

    /**
     * Cancels a running countdown before dropping the shared adapter. Its ticks then stop, and the
     * next getInstance builds a fresh adapter with the listener passed at that time.
     */
    public static void clearInstance() {
        if (instance != null && instance.countDownTimer != null) {
            instance.countDownTimer.cancel();
            instance.countDownTimer = null;
        }
        instance = null;
    }

    /**
     * The listener argument is stored only when the adapter is first built; a reused adapter keeps
     * its original listener. notifyDataSetChanged only schedules a rebind, which runs after the
     * timer below is already cancelled and nulled, so a countdown bind then starts a new timer
     * from the stored or newly parsed expiry.
     */
    public static CoachCardsAdapter getInstance(CoachViewModel coachViewModel, CardActionListener listener) {
        Logger.log("TIMER", "getInstance called");
        if (instance == null) {
            instance = new CoachCardsAdapter(coachViewModel, listener);
        } else {
            instance.coachModel = coachViewModel;
            instance.notifyDataSetChanged();
            if (instance.countDownTimer != null) {
                instance.countDownTimer.cancel();
                instance.countDownTimer = null;
            }
        }
        return instance;
    }

    private void initAnimations() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.99f, 1, 0.99f, 1, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.9f, 1.1f);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        animations = new AnimationSet(true);
        animations.addAnimation(alphaAnimation);
        animations.addAnimation(scaleAnimation);
        animations.setDuration(1500);
    }

    /**
     * Reports the card together with the exact button whose view was tapped; onBindViewHolder
     * wires this up once per button on flat cards.
     */
    private void onButtonClick(CardsItem card, CardsItem.Buttons button, View view) {
        listener.onButtonTapped(card, button);
    }

    /**
     * Reports only the first button, the one whose title the countdown card shows. The caller
     * checks beforehand that the list is not empty.
     */
    private void onButtonsClick(CardsItem item, List<CardsItem.Buttons> buttons, View view) {
        listener.onButtonTapped(item, buttons.get(0));
    }

    /**
     * Reads the CardsItem that onBindViewHolder stored as the view's tag and reports it. This
     * works only on views whose tag was set to a card.
     */
    private void onIconCardClick(View view) {
        CardsItem card = (CardsItem) view.getTag();
        listener.onCardTapped(card);
    }

    /**
     * Same lookup as onIconCardClick, used for enabled raised cards in the default bind branch.
     */
    private void onCardClick(View v) {
        CardsItem card = (CardsItem) v.getTag();
        listener.onCardTapped(card);
    }

    /**
     * Same lookup, used for plain header cards.
     */
    private void onSimpleCardClick(View v) {
        CardsItem card = (CardsItem) v.getTag();
        listener.onCardTapped(card);
    }

    /**
     * Example: card type "raised_small" gives 2323, so onCreateViewHolder inflates
     * card_parent_raised in a BindingHolder and the default bind branch fills it. "flat_large" or
     * any unlisted type falls to 3312, the flat layout with buttons. The codes here must match
     * those in both switches below.
     */
    @Override
    public int getItemViewType(int position) {
        switch (coachModel.getCard(position).getCardType()) {
            case "raised_large":
                return 3313;
            case "plain":
                return 5452;
            case "raised_small":
                return 2323;
            case "raised_small_icon":
                return 5423;
            case "countdown":
                return 6134;
            case "therapy_shield":
                return 7675;
            default:
                return 3312;
        }
    }

    public void setSelectionListener(FeedCardAdapter.CardActionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the model's list, so every position matches the index used
        // with getCard and getCards().get.
        return coachModel.getCards().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the same code that chose the holder in onCreateViewHolder, so each case can
        // safely cast to that holder class.
        switch (getItemViewType(position)) {
            case 3312: {
                ButtonsHolder buttonsHolder = (ButtonsHolder) holder;
                CardsItem item = coachModel.getCards().get(position);
                // Holders are recycled, so button views added by an earlier bind are removed
                // before this card's buttons are added.
                buttonsHolder.buttonContainer.removeAllViews();
                if (ChatApplication.isOfflineMode())
                    ((TextView) buttonsHolder.itemView.findViewById(R.id.card_body))
                            .setTextColor(ContextCompat.getColor(buttonsHolder.itemView.getContext(), R.color.color_typography));
                // With a null or empty button list the container stays empty and only the bound
                // card content shows.
                if (item.getButtons() != null && item.getButtons().size() > 0) {
                    int index = 0;
                    for (CardsItem.Buttons button : item.getButtons()) {
                        TextView textView = new TextView(holder.itemView.getContext());
                        textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                                R.color.color_text_default));
                        // The first button is the highlighted one, with a rounded_blue_berry
                        // background and bold type. Every later button is plain text on a
                        // transparent background.
                        if (index == 0) {
                            textView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),
                                    R.drawable.rounded_blue_berry));
                            textView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                        } else {
                            textView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                            textView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
                                    android.R.color.transparent));
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // A single button gets 20 px above and 50 px below; with two or more
                        // buttons each gets 10 px above and below. These margins and the padding
                        // are raw pixel values.
                        if (item.getButtons().size() == 1)
                            params.setMargins(0, 20, 0, 50);
                        else params.setMargins(0, 10, 0, 10);
                        textView.setLayoutParams(params);
                        textView.setText(button.getTitle());
                        textView.setPadding(40, 50, 40, 50);
                        // Below Lollipop the letter spacing, the 14sp size and the centred
                        // alignment are skipped, and the TextView defaults stay.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            textView.setLetterSpacing(0.1f);
                            textView.setTextSize(14f);
                            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        }
                        buttonsHolder.buttonContainer.addView(textView);
                        // Each lambda captures its own button, so a tap reports the button it
                        // belongs to.
                        textView.setOnClickListener(v -> onButtonClick(item, button, v));
                        index++;
                    }
                }
                // Data binding fills the rest of the card. The card is then stored as the tag for
                // later lookups.
                buttonsHolder.bind(coachModel, position);
                buttonsHolder.itemView.setTag(coachModel.getCards().get(position));
                ImageView iconView = buttonsHolder.itemView.findViewById(R.id.card_icon);
                Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(),
                        R.drawable.ic_icon_riverside);
                // The icon tint depends on the title: eggplant when the card title is empty, the
                // default text colour otherwise. The drawable is wrapped first so DrawableCompat
                // can apply the tint.
                if (drawable != null) {
                    if (TextUtils.isEmpty(coachModel.getCards().get(position).getTitle())) {
                        Drawable wrapped = DrawableCompat.wrap(drawable);
                        DrawableCompat.setTint(wrapped, ContextCompat.getColor(holder.itemView.getContext(),
                                R.color.color_eggplant));
                        iconView.setBackground(wrapped);
                    } else {
                        Drawable wrapped = DrawableCompat.wrap(drawable);
                        DrawableCompat.setTint(wrapped, ContextCompat.getColor(holder.itemView.getContext(),
                                R.color.color_text_default));
                        iconView.setBackground(wrapped);
                    }
                }
                break;
            }
            case 6134: {
                CardsItem item = coachModel.getCards().get(position);
                TimerHolder timerHolder = (TimerHolder) holder;
                List<CardsItem.Buttons> actions = item.getButtons();
                // The first button's title becomes a tappable title line; with no buttons the
                // title is hidden.
                if (actions != null && actions.size() > 0) {
                    timerHolder.titleView.setVisibility(View.VISIBLE);
                    timerHolder.titleView.setText(actions.get(0).getTitle());
                    timerHolder.titleView.setOnClickListener(v -> onButtonsClick(item, actions, v));
                } else {
                    timerHolder.titleView.setVisibility(View.GONE);
                }
                // Joda's DateTime constructor parses the expiry as ISO-8601 text, and the payload
                // value must be a String. A card without "expiry" leaves the previously stored
                // expiryMillis in place.
                if (item.getPayload() != null && item.getPayload().containsKey("expiry")) {
                    String expiryString = (String) item.getPayload().get("expiry");
                    DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
                    expiryMillis = new DateTime(expiryString).getMillis();
                    Logger.log("TIMER", "  " + expiryMillis);
                }
                // A running timer keeps counting and sends its updates to the holder bound last
                activeTimerHolder = timerHolder;
                // Only one timer exists. If one is already running, this bind just shows the
                // subtitle and count views, and the running timer fills in the count on its next
                // tick.
                if (countDownTimer == null) {
                    // Hidden when there is no expiry or it has passed, including the 0 set by
                    // onFinish.
                    if (expiryMillis != null && expiryMillis > System.currentTimeMillis()) {
                        timerHolder.subtitleView.setVisibility(View.VISIBLE);
                        timerHolder.timerView.setVisibility(View.VISIBLE);
                        timerHolder.subtitleView.setText(item.getSubtitle());
                        // Counts down the remaining milliseconds and ticks once a second.
                        countDownTimer = new CountDownTimer(expiryMillis - System.currentTimeMillis(), 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Example: 125400 ms left gives diff 125, which shows as "2 min 5
                                // sec". Leftover milliseconds below a full second are dropped.
                                long diff = millisUntilFinished / 1000;
                                long mins = diff / 60;
                                long secs = diff % 60;
                                activeTimerHolder.timerView.setText(String.format("%d min %d sec", mins, secs));
                            }

                            @Override
                            public void onFinish() {
                                // Clearing the timer and setting the expiry to 0 makes later binds
                                // without a new expiry hide the countdown instead of restarting
                                // it. The views are hidden on whichever holder was bound last.
                                countDownTimer = null;
                                expiryMillis = 0L;
                                activeTimerHolder.subtitleView.setVisibility(View.GONE);
                                activeTimerHolder.timerView.setVisibility(View.GONE);
                                listener.onTimerFinished();
                                Logger.log("DEBUG!", "onfinish");
                            }
                        }.start();
                    } else {
                        timerHolder.subtitleView.setVisibility(View.GONE);
                        timerHolder.timerView.setVisibility(View.GONE);
                    }
                } else {
                    timerHolder.subtitleView.setVisibility(View.VISIBLE);
                    timerHolder.timerView.setVisibility(View.VISIBLE);
                    timerHolder.subtitleView.setText(item.getSubtitle());
                }
                break;
            }

            case 5423: {
                BindingHolder bindingHolder = (BindingHolder) holder;
                // Cards of type raised_small_icon are filled by data binding, tagged with their
                // card, and the whole card is tappable.
                bindingHolder.bind(coachModel, position);
                bindingHolder.itemView.setTag(coachModel.getCards().get(position));
                bindingHolder.itemView.setOnClickListener(this::onIconCardClick);
                break;
            }
            case 7675: {
                // Binds only when the holder really is a ShieldHolder.
                if (holder instanceof ShieldHolder) {
                    ShieldHolder shieldHolder = (ShieldHolder) holder;
                    CardsItem item = coachModel.getCards().get(position);
                    shieldHolder.bind(listener, selectionListener, item);
                }
                break;
            }

            default: {
                // This branch serves raised_small, raised_large and plain cards. The first two
                // arrive as a BindingHolder; plain cards arrive as a HeaderViewHolder.
                if (holder instanceof BindingHolder) {
                    BindingHolder bindingHolder = (BindingHolder) holder;
                    bindingHolder.bind(coachModel, position);
                    bindingHolder.itemView.setTag(coachModel.getCards().get(position));
                    if (coachModel.getCards().get(position).isDisabled()) {
                        // Disabled raised_large cards keep their normal look. Other disabled cards
                        // are greyed out and drop to zero elevation, and any click listener left
                        // from an earlier bind is removed.
                        bindingHolder.itemView.setOnClickListener(null);
                        bindingHolder.itemView.setClickable(false);
                        if (getItemViewType(position) != 3313) {
                            bindingHolder.itemView.findViewById(R.id.card_container).setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_blue_daisy));
                            ((TextView) bindingHolder.itemView.findViewById(R.id.card_body))
                                    .setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_download));
                            ((TextView) bindingHolder.itemView.findViewById(R.id.card_title))
                                    .setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_download));
                            ((CardView) bindingHolder.itemView.findViewById(R.id.card_view)).setCardElevation(0);
                        }
                    } else {
                        // A holder recycled from a disabled card would keep its grey text, so both
                        // text colours are reset here.
                        TextView body = bindingHolder.itemView.findViewById(R.id.card_body);
                        if (body != null)
                            body.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_text_body));
                        TextView title = bindingHolder.itemView.findViewById(R.id.card_title);
                        if (body != null)
                            title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_text_body));
                        // Background and elevation go back to their inflated values.
                        View container = bindingHolder.itemView.findViewById(R.id.card_container);
                        // newDrawable gives this view its own drawable from the saved state. With
                        // no saved background the container's background is cleared.
                        if (container != null)
                            container.setBackground(bindingHolder.containerBackground != null ? bindingHolder.containerBackground.newDrawable() : null);
                        CardView cardView = bindingHolder.itemView.findViewById(R.id.card_view);
                        if (cardView != null)
                            cardView.setCardElevation(bindingHolder.cardElevation);
                        // Restores tapping, which a disabled bind on this holder may have removed.
                        bindingHolder.itemView.setOnClickListener(this::onCardClick);
                    }
                } else if (holder instanceof app.viewholders.HeaderViewHolder) {
                    // Header cards get the icon string, or an empty string when the card has no
                    // icon object, plus the title and CTA type. Taps go through onSimpleCardClick
                    // via the tag.
                    app.viewholders.HeaderViewHolder viewHolder = (app.viewholders.HeaderViewHolder) holder;
                    CardsItem item = coachModel.getCards().get(position);
                    viewHolder.bind(item.getIconUrl() != null ? item.getIconUrl().getIcon() : "",
                            item.getTitle(), item.getCtaType());
                    holder.itemView.setTag(item);
                    holder.itemView.setOnClickListener(this::onSimpleCardClick);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Codes match getItemViewType. 3312 and any unknown code inflate card_parent_flat in a
        // ButtonsHolder. The timer layout is inflated without data binding.
        switch (viewType) {
            case 2323:
                ViewDataBinding raisedBinding = DataBindingUtil.inflate(inflater,
                        R.layout.card_parent_raised, parent, false);
                return new BindingHolder(raisedBinding);
            case 3313:
                ViewDataBinding largeBinding = DataBindingUtil.inflate(inflater,
                        R.layout.card_parent_large, parent, false);
                return new BindingHolder(largeBinding);
            case 6134:
                View timerBinding = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timer, parent, false);
                return new TimerHolder(timerBinding);
            case 5423:
                ViewDataBinding smallIconBinding = DataBindingUtil.inflate(inflater,
                        R.layout.item_card_animation, parent, false);
                return new BindingHolder(smallIconBinding);
            case 5452:
                TitleBinding plainBinding = DataBindingUtil.inflate(inflater,
                        R.layout.item_sub_header, parent, false);
                return new app.viewholders.HeaderViewHolder(plainBinding);
            case 7675:
                RecyclerListBinding shieldBinding = DataBindingUtil.inflate(inflater,
                        R.layout.item_list, parent, false);
                return new ShieldHolder(shieldBinding);
            case 3312:
            default:
                ViewDataBinding binding = DataBindingUtil.inflate(inflater,
                        R.layout.card_parent_flat, parent, false);
                return new ButtonsHolder(binding);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any animation still running on the item view once it leaves the window.
        holder.itemView.clearAnimation();
    }

    /**
     * Implemented by the host screen. onCardTapped and onButtonTapped come from the click handlers
     * above, and onTimerFinished comes from the countdown's onFinish.
     */
    public interface CardActionListener {
        void onPlanSelected(PlansModel.Item plan);

        void onCardTapped(CardsItem card);

        void onButtonTapped(CardsItem card, CardsItem.Buttons button);

        void onTimerFinished();
    }

    /**
     * Holds the button, message and count views of item_timer. The countdown callbacks write to
     * these through activeTimerHolder.
     */
    public static class TimerHolder extends RecyclerView.ViewHolder {
        TextView titleView, subtitleView, timerView;

        TimerHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.timer_button);
            subtitleView = itemView.findViewById(R.id.timer_msg);
            timerView = itemView.findViewById(R.id.timer_count);
        }
    }

    public static class BindingHolder extends RecyclerView.ViewHolder {
        ViewDataBinding binding;
        /**
         * Captured at inflation so an enabled rebind can restore the original look after disabled
         * styling changed it. It is null when the layout has no card_container or the container
         * has no background.
         */
        Drawable.ConstantState containerBackground;
        /**
         * Stays 0 when the layout has no card_view.
         */
        float cardElevation;

        /**
         * Reads the inflated background and elevation before any bind changes them.
         */
        BindingHolder(@NonNull ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            View container = itemView.findViewById(R.id.card_container);
            if (container != null && container.getBackground() != null)
                containerBackground = container.getBackground().getConstantState();
            CardView cardView = itemView.findViewById(R.id.card_view);
            if (cardView != null)
                cardElevation = cardView.getCardElevation();
        }

        public void bind(CoachViewModel model, int index) {
            // Binding variable ids of the view model, the position and the empty-tag flag
            binding.setVariable(85, model);
            binding.setVariable(60, index);
            binding.setVariable(28, TextUtils.isEmpty(model.getCards().get(index).getTag()));
            // Applies the variables right away instead of on the next frame, so the views are
            // filled before the adapter sets tags and colours after this call.
            binding.executePendingBindings();
        }
    }

    public static class ShieldHolder extends RecyclerView.ViewHolder {
        RecyclerListBinding binding;
        TherapyShieldAdapter nestedAdapter;

        public ShieldHolder(RecyclerListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Hides the list title and shows the shield items in a horizontal nested list. The layout
         * manager and adapter are set only when the RecyclerView has no TherapyShieldAdapter yet;
         * later binds just notify the nested adapter.
         */
        public void bind(CardActionListener mainListener, FeedCardAdapter.CardActionListener feedListener, CardsItem item) {
            binding.title.setVisibility(View.GONE);
            nestedAdapter = TherapyShieldAdapter.getInstance(item, feedListener, mainListener);
                if (binding.recyclerView.getAdapter() instanceof TherapyShieldAdapter) {
                    nestedAdapter.notifyDataSetChanged();
                } else {
                    binding.recyclerView.setLayoutManager(new LinearLayoutManager(binding.recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                    binding.recyclerView.setAdapter(nestedAdapter);
                }

        }
    }

    /**
     * Flat-card holder: a BindingHolder plus the button_container that onBindViewHolder fills with
     * one TextView per card button.
     */
    public static class ButtonsHolder extends BindingHolder {
        LinearLayout buttonContainer;

        ButtonsHolder(@NonNull ViewDataBinding binding) {
            super(binding);
            buttonContainer = binding.getRoot().findViewById(R.id.button_container);
        }
    }
}
