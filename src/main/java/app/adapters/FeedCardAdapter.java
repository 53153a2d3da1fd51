/*
 * Drives a RecyclerView home feed from the cards held by HomeViewModel. getItemViewType maps each
 * card's type string to an int constant, and onCreateViewHolder inflates the matching layout and
 * holder for that constant. onBindViewHolder first reports each new element id as an impression
 * and then hands the row to per-type binding code, whose clicks are routed back to the host
 * through CardActionListener. State shared across rows includes the seen-id set, the coach unread
 * count shown on therapy and session reminder cards, and the CAN_ANIMATE_TEXT preference that lets
 * the social proof counter animate once. The attach, detach and recycle hooks start and stop the
 * row animations.
 */
package app.adapters;

import static base.wysa.db.ContentPreference.PreferenceKey.CAN_ANIMATE_TEXT;
import static base.wysa.db.ContentPreference.PreferenceKey.IS_DAY;
import static base.wysa.db.ContentPreference.PreferenceKey.SUBSCRIPTION_FOR_FOR_NOW;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.HomeScreen;
import bot.touchkin.model.PlansModel;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.ui.coach.CoachViewModel;
import bot.touchkin.ui.onboarding.HomeFragment;
import bot.touchkin.ui.onboarding.HomeViewModel;
import bot.touchkin.ui.settings.PlanSettingsListener;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ObjectCallback;
import bot.touchkin.utils.chips.ChipListener;

import app.databinding.AbstractCardBinding;
import app.databinding.AbstractOnboardingBinding;
import app.databinding.AbstractSocialProofBinding;
import app.databinding.ImageLinearBinding;
import app.databinding.ListSectionBinding;
import app.databinding.OnboardingBinding2;
import app.databinding.OnboardingBinding3;
import app.databinding.OnboardingBinding6;
import app.databinding.OnboardingBinding7;
import app.databinding.OnboardingChipsBinding;
import app.databinding.OnboardingPageBinding;
import app.databinding.RecyclerListBinding;
import app.databinding.SectionBinding;
import state.ToolPackState;
import app.viewholders.CardViewHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class FeedCardAdapter extends RecyclerView.Adapter {
    /**
     * View type ids only need to be distinct from each other. A new card type has to be added in
     * three places: getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    private static final int CORE_CARD = 3312;
    private static final int WYSA_CARD_COMPAT = 3431;
    private static final int WYSA_CARD = 2467;
    private static final int CUSTOMER_SUPPORT = 8847;
    private static final int RIGHT_ICON_SMALL = 9847;
    private static final int SOCIAL_PROOF = 23232323;
    private static final int PILL = 122323;
    private static final int TOOL_CARD = 43234;
    private static final int MINI_SLIDER = 2332;
    private static final int THERAPY = 432;
    private static final int TOOL_PACK = 7327;
    private static final int LOAD_MORE = 8787;
    private static final int LEFT_ICON_CARD = 3498;
    private static final int SESSION_REMINDER = 1972;
    private static final int SHIELD = 2342;
    private static final int FLAT_LARGE = 3472;
    private static final int SPOTLIGHT = 3454;
    private static final int BANNER_CARD = 4128;

    /**
     * Every bind and click reads cards through getCardAt on this model, so rows always reflect the
     * model's current list rather than a copy.
     */
    private HomeViewModel feedSource;

    private boolean resumeSessionActive;
    private CardActionListener actionListener;
    private ImpressionListener impressionListener;
    /**
     * While true, every holder that attaches plays grow_from_top, including rows scrolled back
     * into view. setAnimateOnAttach turns this off.
     */
    private boolean animateOnAttach = true;
    /**
     * Element ids already reported to impressionListener. The set lives as long as the adapter, so
     * scrolling back or rebinding never logs the same id twice, and two cards sharing an id are
     * reported only once between them.
     */
    private Set<String> seenElementIds = new HashSet<>();
    /**
     * startPulse clears this flag once the first pulse starts.
     */
    boolean firstBindPending;
    private PlanSettingsListener settingsController;
    private final ToolsAdapter.ToolActionListener cardListener;
    private final ObjectCallback shieldListener;
    /**
     * Unread coach message count shown by therapy and session reminder rows. updateCoachBadge
     * changes it, and both coach click handlers reset it to zero.
     */
    private int coachBadgeCount = 0;
    /**
     * Passed to CardViewHolder.bind for the classic card types; changed through setShowPremium.
     */
    private boolean showPremium = false;
    public boolean isActive;
    CoachViewModel coachController;
    private HomeFragment homeFragment;
    /**
     * A single pulse set shared by whichever view startPulse last targeted. It is built in the
     * constructor and rebuilt lazily if it is null.
     */
    private AnimationSet pulseAnimation;

    /**
     * Stores the collaborators, builds the pulse animation and re-arms CAN_ANIMATE_TEXT. No
     * binding happens here, so assigning coachController last has no effect on the earlier steps.
     */
    public FeedCardAdapter(HomeFragment homeFragment, HomeViewModel feedSource, CardActionListener actionListener, ImpressionListener impressionListener, PlanSettingsListener settingsController, CoachViewModel coachController, ToolsAdapter.ToolActionListener cardListener, ObjectCallback shieldListener) {
        this.feedSource = feedSource;
        this.actionListener = actionListener;
        this.impressionListener = impressionListener;
        this.homeFragment = homeFragment;
        this.settingsController = settingsController;
        this.cardListener = cardListener;
        this.shieldListener = shieldListener;
        isActive = true;
        initPulseAnimation();
        // Re-arming the flag lets the social proof counter run one animation after each new
        // adapter is created; startCounterAnimation clears it again on first use.
        ContentPreference.getInstance().putBoolean(CAN_ANIMATE_TEXT, true);
        this.coachController = coachController;
    }

    /**
     * Runs the shared pulse on a view; only the classic card at position 0 calls it. Any running
     * animation is reset, cancelled and cleared first, so a rebind replaces the pulse instead of
     * layering a second one over it.
     */
    private void startPulse(View view) {
        if (pulseAnimation == null) {
            initPulseAnimation();
        }
        if (view.getAnimation() != null) {
            view.getAnimation().reset();
            view.getAnimation().cancel();
        }
        view.clearAnimation();
        view.startAnimation(pulseAnimation);
        if (firstBindPending) {
            firstBindPending = false;
        }
    }

    /**
     * Builds an endless breathing effect by combining an alpha change with a slight scale change
     * around the view's centre.
     */
    private void initPulseAnimation() {
        // Create infinite zoom scale animation
        Animation zoomAnimation = new ScaleAnimation(
                0.99f, 1.00f, 0.99f, 1.00f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // The scale goes between 99% and 100% of the view's size around its centre, repeating
        // forever and reversing each cycle so it grows and then shrinks back.
        zoomAnimation.setRepeatCount(Animation.INFINITE);
        zoomAnimation.setRepeatMode(Animation.REVERSE);

        // Create infinite alpha pulse animation
        Animation alphaAnimation = new AlphaAnimation(0.9f, 1.1f);
        // The alpha also repeats forever and reverses each cycle, so it moves in step with the
        // scale.
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);

        // Combine both into an AnimationSet
        pulseAnimation = new AnimationSet(true);
        // The set was built with a shared interpolator, and the 1500 ms duration set below is
        // pushed to both children. Each half cycle of fade and zoom therefore lasts 1500 ms.
        pulseAnimation.addAnimation(alphaAnimation);
        pulseAnimation.addAnimation(zoomAnimation);
        pulseAnimation.setDuration(1500);
    }


    /**
     * Creates a holder for each view type. TOOL_CARD and MINI_SLIDER inflate the same section
     * layout but get different holders, and the two lottie types share one layout and holder.
     * CORE_CARD, CUSTOMER_SUPPORT and RIGHT_ICON_SMALL use a generic ViewDataBinding inside
     * CardViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == WYSA_CARD_COMPAT) {
            AbstractCardBinding abstractCardBinding = DataBindingUtil.inflate(inflater, R.layout.abstract_card, parent, false);
            return new CardViewHolder(abstractCardBinding);
        }

        if (viewType == CORE_CARD) {
            ViewDataBinding viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.abstract_card_2, parent, false);
            return new CardViewHolder(viewDataBinding);
        }

        if (viewType == CUSTOMER_SUPPORT) {
            ViewDataBinding viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.customer_support, parent, false);
            return new CardViewHolder(viewDataBinding);
        }

        if (viewType == RIGHT_ICON_SMALL) {
            ViewDataBinding viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.abstract_card_right_small, parent, false);
            return new CardViewHolder(viewDataBinding);
        }

        if (viewType == SOCIAL_PROOF) {
            AbstractSocialProofBinding abstractSocialProofBinding = DataBindingUtil.inflate(inflater, R.layout.abstract_social_proof, parent, false);
            return new SocialProofViewHolder(abstractSocialProofBinding);
        }

        if (viewType == PILL) {
            OnboardingChipsBinding pills = DataBindingUtil.inflate(inflater, R.layout.onboarding_chips, parent, false);
            return new PillsViewHolder(pills);
        }

        if (viewType == TOOL_CARD) {
            SectionBinding sectionBinding = DataBindingUtil.inflate(inflater, R.layout.section, parent, false);
            return new ToolsViewHolder(sectionBinding);
        }

        if (viewType == MINI_SLIDER) {
            SectionBinding sectionBinding = DataBindingUtil.inflate(inflater, R.layout.section, parent, false);
            return new MiniCardsViewHolder(sectionBinding);
        }
        if (viewType == TOOL_PACK) {
            ListSectionBinding statefulToolsSectionBinding = DataBindingUtil.inflate(inflater, R.layout.list_section, parent, false);
            return new ToolPacksViewHolder(statefulToolsSectionBinding);
        }

        if (viewType == LOAD_MORE) {
            ImageLinearBinding loadMoreBinding = DataBindingUtil.inflate(inflater, R.layout.image_linear, parent, false);
            return new LoadMoreViewHolder(loadMoreBinding);
        }

        // Therapy cards get the countdown holder, which runs a CountDownTimer when the card
        // carries a future expiry.
        if (viewType == THERAPY) {
            AbstractOnboardingBinding abstractOnboardingBinding = DataBindingUtil.inflate(inflater, R.layout.therapy_day, parent, false);
            return new CountdownViewHolder(abstractOnboardingBinding);
        }

        if (viewType == WYSA_CARD || viewType == LEFT_ICON_CARD) {
            OnboardingBinding3 onboarding = DataBindingUtil.inflate(inflater, R.layout.onboarding_3, parent, false);
            return new LottieViewHolder(onboarding);
        }

        if (viewType == SESSION_REMINDER) {
            OnboardingBinding2 ctaBinding = DataBindingUtil.inflate(inflater, R.layout.onboarding_2, parent, false);
            return new CtaViewHolder(ctaBinding);
        }

        if (viewType == SHIELD) {
            RecyclerListBinding shieldBinding = DataBindingUtil.inflate(inflater, R.layout.recycler_view_slider, parent, false);
            return new StressShieldViewHolder(shieldBinding);
        }

        if (viewType == SPOTLIGHT) {
            OnboardingPageBinding onboardingPageBinding = DataBindingUtil.inflate(inflater, R.layout.onboarding_page, parent, false);
            return new SpotlightViewHolder(onboardingPageBinding);
        }

        if (viewType == FLAT_LARGE) {
            OnboardingBinding7 feedPlansBinding = DataBindingUtil.inflate(inflater, R.layout.onboarding_7, parent, false);
            return new ButtonsViewHolder(feedPlansBinding);
        }

        if (viewType == BANNER_CARD) {
            OnboardingBinding6 bannerBinding = DataBindingUtil.inflate(inflater, R.layout.onboarding_6, parent, false);
            return new BannerViewHolder(bannerBinding);
        }

        // Every constant that getItemViewType returns has a branch above. This fallback only
        // matters if a type is added there without a matching branch here.
        SectionBinding sectionBinding = DataBindingUtil.inflate(inflater, R.layout.section, parent, false);
        return new ToolsViewHolder(sectionBinding);


    }

    /**
     * A null or empty type string and any unknown string both map to CORE_CARD. For example "pill"
     * gives PILL, while "" or "promo" gives CORE_CARD. onBindViewHolder calls this again to pick
     * its branch, so the two methods always agree.
     */
    @Override
    public int getItemViewType(int position) {

        String cardType = feedSource.getCardAt(position).getCardType();

        if (TextUtils.isEmpty(cardType))
            return CORE_CARD;

        switch (cardType) {
            case "wysa_card_compat":
                return WYSA_CARD_COMPAT;
            case "wysa_card":
                return WYSA_CARD;
            case "customer_support":
                return CUSTOMER_SUPPORT;
            case "right_icon_small":
                return RIGHT_ICON_SMALL;
            case "social_proof":
                return SOCIAL_PROOF;
            case "pill":
                return PILL;
            case "tool_card":
                return TOOL_CARD;
            case "mini_slider":
                return MINI_SLIDER;
            case "therapy":
                return THERAPY;
            case "tool_pack":
                return TOOL_PACK;
            case "load_more":
                return LOAD_MORE;
            case "left_icon_card":
                return LEFT_ICON_CARD;
            case "session_reminder":
                return SESSION_REMINDER;
            case "shield":
                return SHIELD;
            case "flat_large":
                return FLAT_LARGE;
            case "spotlight":
                return SPOTLIGHT;
            case "banner_card":
                return BANNER_CARD;
            default:
                return CORE_CARD;
        }
    }

    /**
     * Binding runs in two phases: impression logging for every type except SHIELD, then a
     * type-specific bind. The whole body is wrapped in one catch, so a failure in either phase is
     * logged and leaves the row partly bound rather than crashing the list.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            int itemViewType = getItemViewType(position);
            // Shield rows are never reported as impressions.
            if (itemViewType != SHIELD) {
                String elementId = feedSource.getCardAt(position).getElementId();
                // A card is reported only if it has a non-empty element id that has not been seen
                // yet. Cards with no id are never added to the set and never logged.
                if (!TextUtils.isEmpty(elementId) && !seenElementIds.contains(feedSource.getCardAt(position).getElementId())) {
                    CardsItem card = feedSource.getCardAt(position);
                    seenElementIds.add(card.getElementId());
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(card.getElementId())) {
                        bundle.putString("ELEMENT", card.getElementId());
                    }
                    if (!TextUtils.isEmpty(card.getTitle())) {
                        bundle.putString("TITLE", card.getTitle());
                    }
                    // INDEX is stored as an int here, but the click bundles store it as a string.
                    bundle.putInt("INDEX", position);
                    // ISPREMIUM comes from the card's crown flag, as "true" or "false".
                    bundle.putString("ISPREMIUM", String.valueOf(card.isCrown()));
                    impressionListener.onCardImpression(bundle);
                    // FEED_END_REACHED fires when the last card's impression is new. For example,
                    // with 10 cards it fires on the first bind of position 9 that passes the id
                    // check.
                    if (feedSource.getCards().size() - 1 == position) {
                        ChatApplication.logEventByName("FEED_END_REACHED");
                    }
                }
            }
            // The classic card types share a CardViewHolder bind and the crown-gated click in
            // onCardClick. The instanceof check skips the row if a different holder arrives.
            if (itemViewType == CORE_CARD || itemViewType == WYSA_CARD_COMPAT || itemViewType == RIGHT_ICON_SMALL) {
                if (holder instanceof CardViewHolder) {
                    final CardViewHolder cardHolder = (CardViewHolder) holder;
                    // The tag holds the card object itself; onCardClick dispatches this tag, while
                    // position is used only for the analytics fields.
                    cardHolder.itemView.setTag(feedSource.getCardAt(position));
                    cardHolder.itemView.setContentDescription(feedSource.getCardAt(position).getTitle());
                    cardHolder.bind(feedSource, position, showPremium);
                    // Only the first row pulses.
                    if (position == 0) {
                        startPulse(cardHolder.itemView);
                    }
                    // The lambda captures the position as it was at bind time.
                    cardHolder.itemView.setOnClickListener(v -> onCardClick(position, v));
                }
            } else if (itemViewType == SOCIAL_PROOF) {
                ((SocialProofViewHolder) holder).startCounterAnimation();
            } else if (itemViewType == PILL) {
                ((PillsViewHolder) holder).bindPills();
            } else if (itemViewType == TOOL_CARD) {
                ((ToolsViewHolder) holder).bindTools(feedSource, cardListener);
            } else if (itemViewType == TOOL_PACK) {
                ((ToolPacksViewHolder) holder).bindToolPacks(cardListener, feedSource, position, settingsController);
            } else if (itemViewType == LOAD_MORE) {
                ((LoadMoreViewHolder) holder).bindLoadMore();
            } else if (itemViewType == CUSTOMER_SUPPORT) {
                // Customer support rows dispatch through onFeedCardClick, which logs the click and
                // opens the card with no crown check.
                CardViewHolder cardHolder = (CardViewHolder) holder;
                cardHolder.bind(feedSource, position, showPremium);
                cardHolder.itemView.setTag(feedSource.getCardAt(position));
                cardHolder.itemView.setOnClickListener(v -> onFeedCardClick(position, v));
            } else if (itemViewType == MINI_SLIDER) {
                ((MiniCardsViewHolder) holder).bindMiniCards(feedSource, cardListener, position);
            } else if (itemViewType == SESSION_REMINDER) {
                // The static helper simply forwards to the holder's own bindContent.
                CtaViewHolder.bindCta((CtaViewHolder) holder);
            } else if (itemViewType == WYSA_CARD || itemViewType == LEFT_ICON_CARD) {
                // The view type is passed along so the holder can expand left-icon cards.
                LottieViewHolder.bindLottie(((LottieViewHolder) holder), position, itemViewType);
            } else if (itemViewType == THERAPY) {
                // When the timer finishes, the callback re-binds this row through refreshItem. By
                // then the expiry is in the past, so no new timer starts.
                final CountdownViewHolder viewHolder = (CountdownViewHolder) holder;
                viewHolder.bindCountdown(feedSource, coachBadgeCount, () -> {
                    refreshItem(position);
                });
                // The subtitle opens the card itself, while the icon goes through the coach flow
                // in onCoachCardClick.
                viewHolder.countdownBinding.subtitleText.setOnClickListener(v -> onTherapyAction(position, v));
                viewHolder.countdownBinding.iconImage.setOnClickListener(v -> onCoachCardClick(position, v));
            } else if (itemViewType == FLAT_LARGE) {
                // FLAT_LARGE buttons are built in code on every bind. The container is emptied
                // first so a recycled holder does not collect buttons from earlier cards.
                ButtonsViewHolder buttonsViewHolder = (ButtonsViewHolder) holder;
                CardsItem card = feedSource.getCardAt(position);
                buttonsViewHolder.buttonContainer.removeAllViews();
                // A null or empty button list leaves the container empty.
                if (card.getButtons() != null && card.getButtons().size() > 0) {
                    int buttonPosition = 0;
                    for (CardsItem.Buttons button : card.getButtons()) {
                        final TextView view = new TextView(holder.itemView.getContext());
                        view.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                        // The first button gets the bordered bold style, and every later button is
                        // plain and transparent. For example, with three buttons one is bordered
                        // and two are plain.
                        if (buttonPosition == 0) {
                            view.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.button_border));
                            view.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                        } else {
                            view.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                            view.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), android.R.color.transparent));
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        // A lone button gets 20 px of top margin and 60 px of bottom margin;
                        // otherwise each button gets 10 px above and below. These margins and the
                        // padding below are raw pixels, not dp.
                        if (card.getButtons().size() == 1) {
                            params.setMargins(0, 20, 0, 60);
                        } else {
                            params.setMargins(0, 10, 0, 10);
                        }
                        view.setLayoutParams(params);
                        view.setText(button.getTitle());
                        view.setPadding(40, 50, 40, 50);
                        // Letter spacing needs API 21. Text size and alignment sit inside the same
                        // check, so they are applied only on API 21 and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            view.setLetterSpacing(0.1f);
                            view.setTextSize(14);
                            view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        }
                        // The tag carries the button model that onButtonClick reads its action
                        // fields from.
                        view.setTag(button);
                        buttonsViewHolder.buttonContainer.addView(view);
                        // view, card and v are captured per button, so each listener sees its own
                        // button.
                        view.setOnClickListener(v -> onButtonClick(view, card, v));
                        buttonPosition++;
                    }
                }
                ((ButtonsViewHolder) holder).bindButtons(feedSource, position);
                // This row's buttons are already in place and bindButtons has set the model and
                // position; the tag here holds the card.
                holder.itemView.setTag(feedSource.getCardAt(position));
                // The arrow is tinted with the default button colour when the card has no title
                // and white otherwise. It is applied as the background of the card_icon view.
                ImageView imageView = holder.itemView.findViewById(R.id.card_icon);
                Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_keyboard_arrow_down_black_24dp);
                if (drawable != null) {
                    if (TextUtils.isEmpty(feedSource.getCardAt(position).getTitle())) {
                        Drawable normalDrawable = DrawableCompat.wrap(drawable);
                        DrawableCompat.setTint(normalDrawable, ContextCompat.getColor(holder.itemView.getContext(), R.color.color_button_default));
                        imageView.setBackground(normalDrawable);
                    } else {

                        Drawable normalDrawable = DrawableCompat.wrap(drawable);
                        DrawableCompat.setTint(normalDrawable, ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                        imageView.setBackground(normalDrawable);
                    }
                }
            } else if (itemViewType == SPOTLIGHT) {
                // The tag must be set before binding because onSpotlightClick reads the card from
                // itemView's tag.
                SpotlightViewHolder spotlightViewHolder = (SpotlightViewHolder) holder;
                spotlightViewHolder.itemView.setTag(feedSource.getCardAt(position));
                spotlightViewHolder.bindSpotlight(spotlightViewHolder, position);
            } else if (itemViewType == SHIELD) {
                // The holder's own binding is passed in, so bindStressShield's binding parameter
                // and its field refer to the same object.
                StressShieldViewHolder shieldHolder = ((StressShieldViewHolder) holder);
                shieldHolder.bindStressShield(shieldHolder.stressShieldBinding, feedSource, position, actionListener, shieldListener);
            } else if (itemViewType == BANNER_CARD) {
                ((BannerViewHolder) holder).bindBanner(position);
            }

        } catch (Exception e) {
            // Concatenating with "" turns a null element id into the text "null".
            ChatApplication.logErrorEvent("onBindViewHolder", e.getMessage(), feedSource.getCardAt(position).getElementId() + "");
        }
    }

    /**
     * Shows an endlessly bouncing icon. The holder keeps the YoYo handle so that a rebind or
     * recycle can stop the previous bounce.
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        ImageLinearBinding loadMoreBinding;
        YoYo.YoYoString bounce;

        public LoadMoreViewHolder(ImageLinearBinding loadMoreBinding) {
            super(loadMoreBinding.getRoot());
            this.loadMoreBinding = loadMoreBinding;
        }

        /**
         * Stops the old bounce before starting a new one; otherwise a rebind would stack two
         * bounce animations on the same icon.
         */
        public void bindLoadMore() {
            loadMoreBinding.icon.clearAnimation();
            if (bounce != null) {
                bounce.stop();
            }
            bounce = YoYo.with(Techniques.Bounce)
                    .repeatMode(YoYo.INFINITE)
                    .repeat(YoYo.INFINITE)
                    .duration(1500)
                    .playOn(loadMoreBinding.icon);
            loadMoreBinding.container.setOnClickListener(v -> onLoadMoreClick(v));
        }

        /**
         * Logs the click, asks the model to remove the load-more card, and then reports an
         * insertion one position below this row.
         */
        private void onLoadMoreClick(View v) {
            ChatApplication.logEventByName("FEED_LOAD_MORE_CLICKED");
            feedSource.removeLoadMoreCard();
            notifyItemInserted(getAdapterPosition() + 1);
        }

    }

    /**
     * A static holder, so the feed model and badge count reach it as arguments to bindCountdown
     * rather than from the adapter.
     */
    private static class CountdownViewHolder extends RecyclerView.ViewHolder {
        AbstractOnboardingBinding countdownBinding;
        CountDownTimer countDownTimer;
        HomeViewModel feedSource;
        int badgeCount;

        CountdownViewHolder(@NonNull AbstractOnboardingBinding countdownBinding) {
            super(countdownBinding.getRoot());
            this.countdownBinding = countdownBinding;
        }

        /**
         * Cancels any timer left from an earlier bind, then binds visibility, position and badge
         * progress. There are three outcomes: a future expiry with an expiry template starts a
         * timer and disables the card; no timer and no session time enables it; any other case
         * disables it.
         */
        void bindCountdown(HomeViewModel feedSource, int badgeCount, Runnable runnable) {
            this.badgeCount = badgeCount;
            this.feedSource = feedSource;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countdownBinding.setVisible(ContentPreference.getInstance().getBoolean(IS_DAY));
            countdownBinding.setFeedSource(this.feedSource);
            countdownBinding.setPosition(getAdapterPosition());
            countdownBinding.setProgress(this.badgeCount);
            String timeString = this.feedSource.getCardAt(getAdapterPosition()).getExpiry();
            String expiryTime = this.feedSource.getCardAt(getAdapterPosition()).getExpiryTime();
            long time;
            // time is assigned only when both strings are non-empty, because of the short-circuit.
            // The expiry is parsed with Joda-Time's DateTime from the string, and a past or
            // current expiry skips the timer.
            if (!TextUtils.isEmpty(timeString) && !TextUtils.isEmpty(expiryTime)
                    && (time = new DateTime(timeString).getMillis()) > System.currentTimeMillis()) {
                countdownBinding.ctaText.setVisibility(View.VISIBLE);
                // The timer runs for the time left until expiry and ticks once a second.
                countDownTimer = new CountDownTimer(time - System.currentTimeMillis(), 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Each tick writes the remaining time as zero-padded fields into the
                        // {expiry_time} placeholder. For example, 3,723,000 ms is 1 h 2 min 3 s,
                        // giving "01:02:03". The result is parsed as HTML.
                        final String text = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 60,
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                        countdownBinding.ctaText.setText(Html.fromHtml(expiryTime.replace("{expiry_time}", text)));
                    }

                    // Finishing triggers the adapter's refresh callback, so the row is re-bound in
                    // its expired state.
                    public void onFinish() {
                        runnable.run();
                    }
                }.start();
            } else if (TextUtils.isEmpty(this.feedSource.getCardAt(getAdapterPosition()).getSessionTime())) {
                // With no timer and no session time, the card is enabled and the method returns
                // early, skipping the disable below.
                countdownBinding.setEnabled(true);
                return;
            }

            // This is reached when a timer was started, or when a session time is present with no
            // running timer.
            countdownBinding.setEnabled(false);
        }
    }

    /**
     * Binds the two lottie card types and loads their animation from a URL, revealing the
     * animation view once it has started.
     */
    private class LottieViewHolder extends RecyclerView.ViewHolder {
        OnboardingBinding3 lottieBinding;

        public LottieViewHolder(@NonNull OnboardingBinding3 customerSupportBinding) {
            super(customerSupportBinding.getRoot());
            this.lottieBinding = customerSupportBinding;
        }

        static void bindLottie(LottieViewHolder holder, int position, int itemViewType) {
            holder.bindLottieCard(position, itemViewType);
        }

        /**
         * Holders are pooled per view type, so the expanded flag set for LEFT_ICON_CARD never
         * carries over to a holder of the other type.
         */
        private void bindLottieCard(int position, int itemViewType) {
            lottieBinding.setItem(feedSource);
            lottieBinding.setPosition(position);
            if (itemViewType == LEFT_ICON_CARD) {
                lottieBinding.setExpanded(true);
            }
            // The session time is shown as HTML in the description, replacing whatever the binding
            // set there.
            if (!TextUtils.isEmpty(feedSource.getCardAt(position).getSessionTime())) {
                lottieBinding.descriptionView.setText(Html.fromHtml(feedSource.getCardAt(position).getSessionTime()));
            }
            // The position tag is what onLottieClick uses to find the card.
            lottieBinding.titleView.setTag(position);
            lottieBinding.titleView.setOnClickListener(v -> onLottieClick(position, v));

            LottieAnimationView lottieAnimationView = lottieBinding.getRoot().findViewById(R.id.lottie_animation_view);
            // Layouts without the lottie view skip the network load entirely.
            if (lottieAnimationView != null) {
                // Loading happens asynchronously. Success plays the composition, and failure sends
                // an analytics event.
                String lottieUrl = feedSource.getCardAt(position).getLottieUrl();
                LottieCompositionFactory
                        .fromUrl(itemView.getContext(), lottieUrl)
                        .addListener(composition -> playComposition(lottieAnimationView, composition))
                        .addFailureListener(error -> logLottieFailure(lottieUrl, error));
            }
        }

        /**
         * Logs the click and then dispatches the card found at the position held in the title's
         * tag.
         */
        private void onLottieClick(int position, View v) {
            logCardOpened(position);
            actionListener.onCardAction(feedSource.getCardAt((int) v.getTag()));
        }

        private static void playComposition(LottieAnimationView lottieAnimationView, LottieComposition composition) {
            lottieAnimationView.setComposition(composition);
            lottieAnimationView.playAnimation();
            // The view is revealed 1500 ms after playback starts.
            lottieAnimationView.postDelayed(() -> showLottieView(lottieAnimationView), 1500);
        }

        /**
         * The visibility check means a rebind of an already visible view does not fade in again.
         * Otherwise the view fades in over 1000 ms.
         */
        private static void showLottieView(LottieAnimationView lottieAnimationView) {
            if (lottieAnimationView.getVisibility() != View.VISIBLE) {
                lottieAnimationView.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(lottieAnimationView, 1000);
            }
        }

        /**
         * Records the file name, the full URI, the host when one can be extracted, and the error
         * text under LOTTIE_LOADING_FAILED.
         */
        private static void logLottieFailure(String lottieUrl, Throwable error) {
            Bundle bundle = new Bundle();
            bundle.putString("FILENAME", AppUtils.getFileNameWithoutExtension(lottieUrl));
            bundle.putString("URI", lottieUrl);
            if (AppUtils.getHostFromUrl(lottieUrl) != null)
                bundle.putString("DOMAIN", AppUtils.getHostFromUrl(lottieUrl));
            bundle.putString("STATUS", "failure");
            bundle.putString("REASON", error.toString());
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("LOTTIE_LOADING_FAILED", bundle));
        }
    }

    /**
     * Implemented by the host. The adapter calls onCardAction for most taps, openPlans for locked
     * crown cards and onOptionSelected for pills.
     */
    public interface CardActionListener {
        void onCardAction(CardsItem cardsItem);

        void openPlans(String tag);

        void onPlanItemSelected(CardsItem cardsItem, PlansModel.Item item, ToolPackState state, int position, String tag);

        void onOptionSelected(HomeScreen.ButtonOption option, String type);
    }


    /**
     * Receives one bundle for each new element id bound, holding ELEMENT, TITLE, INDEX and
     * ISPREMIUM.
     */
    public interface ImpressionListener {
        void onCardImpression(Bundle bundle);
    }

    /**
     * Re-binds a single row; used by countdown expiry and by coach badge updates.
     */
    private void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void setResumeSessionActive(boolean resumeSessionActive) {
        this.resumeSessionActive = resumeSessionActive;
    }

    /**
     * The count is read live from the model, so changes there must be followed by a notify call
     * for the list to stay consistent.
     */
    @Override
    public int getItemCount() {
        return feedSource.getCards().size();
    }

    /**
     * The attach animation runs only while animateOnAttach is true.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (animateOnAttach) {
            Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.grow_from_top);
            holder.itemView.startAnimation(animation);
        }
    }

    /**
     * Clearing here also drops the pulse from the first row. It starts again only when position 0
     * is bound again.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    /**
     * Stops a load-more bounce when its holder is recycled; bindLoadMore also stops any old handle
     * before starting a new one.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof LoadMoreViewHolder && ((LoadMoreViewHolder) holder).bounce != null) {
            ((LoadMoreViewHolder) holder).bounce.stop();
        }
    }


    public void setAnimateOnAttach(boolean animateOnAttach) {
        this.animateOnAttach = animateOnAttach;
    }

    /**
     * Shows a social proof counter that counts up once, then stays static.
     */
    private class SocialProofViewHolder extends RecyclerView.ViewHolder {
        AbstractSocialProofBinding socialProofBinding;

        public SocialProofViewHolder(AbstractSocialProofBinding socialProofBinding) {
            super(socialProofBinding.getRoot());
            this.socialProofBinding = socialProofBinding;
        }

        /**
         * Formats each animated value with the default locale's grouping; for example, 12345
         * becomes "12,345" in an English locale.
         */
        private void updateCounter(ValueAnimator valueAnimator) {
            TextView counterText = socialProofBinding.getRoot().findViewById(R.id.counter_text);
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setGroupingUsed(true);
            counterText.setText(numberFormat.format(valueAnimator.getAnimatedValue()));
        }

        /**
         * The global CAN_ANIMATE_TEXT flag allows a single count-up. The first bind clears the
         * flag and marks the model as no longer animatable, so later binds, even of other social
         * proof rows, skip straight to binding the model.
         */
        void startCounterAnimation() {
            if (ContentPreference.getInstance().getBoolean(CAN_ANIMATE_TEXT)) {
                ContentPreference.getInstance().putBoolean(CAN_ANIMATE_TEXT, false);
                feedSource.getCardAt(getAdapterPosition()).getSocialProof().setCanAnimate(false);
                try {
                    // Any exception from setting up or starting the animator is logged, and the
                    // counter is left to the data binding.
                    ValueAnimator countAnim = new ValueAnimator();
                    countAnim.setObjectValues(feedSource.getCardAt(getAdapterPosition()).getSocialProof().getStartNumber(), feedSource.getCardAt(getAdapterPosition()).getSocialProof().getEndNumber());
                    countAnim.addUpdateListener(valueAnimator -> updateCounter(valueAnimator));
                    countAnim.setDuration(2000);
                    countAnim.start();
                } catch (Exception e) {
                    ChatApplication.logErrorEvent("ValueAnimator", e.getMessage(), null);

                }
            }
            // The social proof model is handed to the binding whether or not the animation ran.
            socialProofBinding.setVariable(68, feedSource.getCardAt(getAdapterPosition()).getSocialProof());
            //Click is disabled for this view
            socialProofBinding.getRoot().findViewById(R.id.click_blocker).setOnTouchListener((view, motionEvent) -> true);
        }
    }

    /**
     * Shows the card's feed pills as chips with a "see all" link.
     */
    public class PillsViewHolder extends RecyclerView.ViewHolder {
        OnboardingChipsBinding pillsBinding;

        public PillsViewHolder(OnboardingChipsBinding pillsBinding) {
            super(pillsBinding.getRoot());
            this.pillsBinding = pillsBinding;
        }

        /**
         * The chips are cleared and rebuilt on every bind, so a recycled holder never shows stale
         * chips.
         */
        void bindPills() {
            OnboardingChipsBinding onboardingChipsBinding = this.pillsBinding;
            onboardingChipsBinding.setCards(feedSource);
            onboardingChipsBinding.setPosition(getAdapterPosition());
            onboardingChipsBinding.chipCloud.removeAllViews();
            onboardingChipsBinding.chipCloud.setSpacing((float) 0.09);
            onboardingChipsBinding.countText.setText(TranslationManager.getTranslation(onboardingChipsBinding.countText.getContext(), "see_all_cta", R.string.see_all));
            int color = ContextCompat.getColor(onboardingChipsBinding.chipCloud.getContext(), R.color.black);
            // Chip titles come from the card's feed pills in order. The selection handler indexes
            // the same list, so the two must stay in the same order.
            onboardingChipsBinding.chipCloud.setChips(feedSource.getButtonTitles(feedSource.getCardAt(getAdapterPosition()).getFeedPills()), color, R.drawable.chip_pill_blue);
            onboardingChipsBinding.chipCloud.refresh();
            onboardingChipsBinding.chipCloud.setUnselectedFontColor(R.color.black);
            onboardingChipsBinding.chipCloud.setSelectedFontColor(ContextCompat.getColor(onboardingChipsBinding.chipCloud.getContext(), R.color.black));
            onboardingChipsBinding.chipCloud.setTextColor(ContextCompat.getColor(onboardingChipsBinding.chipCloud.getContext(), R.color.black));
            onboardingChipsBinding.chipCloud.setChipListener(new ChipListener() {
                @Override
                public void onChipSelected(int position) {
                    // The chip index picks the matching ButtonOption, which is sent with an empty
                    // type string.
                    HomeScreen.ButtonOption buttonOption = feedSource.getCardAt(getAdapterPosition()).getFeedPills().get(position);
                    actionListener.onOptionSelected(buttonOption, "");
                    // After 100 ms the row is re-bound, which rebuilds the chips and drops the
                    // selected state.
                    onboardingChipsBinding.chipCloud.postDelayed(() -> refreshAfterSelect(), 100);
                }

                @Override
                public void onChipRemoved(int position) {

                }
            });
            // These layout params are built but not attached to any view.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    27, 30);
            layoutParams.setMargins(20, 20, 20, 20);
            // "See all" sends a null option with the type "open_i_want".
            onboardingChipsBinding.countText.setOnClickListener(this::onSeeAllClick);
            onboardingChipsBinding.executePendingBindings();
        }

        private void onSeeAllClick(View view) {
            actionListener.onOptionSelected(null, "open_i_want");

        }

        private void refreshAfterSelect() {
            notifyItemChanged(getAdapterPosition());
        }

    }

    /**
     * Shows a titled vertical list of tools. A new ToolsAdapter and layout manager are created on
     * every bind.
     */
    public static class ToolsViewHolder extends RecyclerView.ViewHolder {
        SectionBinding toolsBinding;

        ToolsViewHolder(SectionBinding sectionBinding) {
            super(sectionBinding.getRoot());
            this.toolsBinding = sectionBinding;
        }

        void bindTools(HomeViewModel feedSource, ToolsAdapter.ToolActionListener cardListener) {
            // The card is found through getAdapterPosition, not a position passed in.
            ToolsAdapter adapter = new ToolsAdapter(feedSource.getCardAt(getAdapterPosition()).getFeedTools(), cardListener, "feed");
            toolsBinding.itemList.setLayoutManager(new LinearLayoutManager(toolsBinding.getRoot().getContext(), LinearLayoutManager.VERTICAL, false));
            toolsBinding.itemList.setAdapter(adapter);
            toolsBinding.titleText.setText(feedSource.getCardAt(getAdapterPosition()).getCategoryTitle());
        }
    }

    public static class MiniCardsViewHolder extends RecyclerView.ViewHolder {
        SectionBinding miniCardsBinding;

        MiniCardsViewHolder(SectionBinding sectionBinding) {
            super(sectionBinding.getRoot());
            this.miniCardsBinding = sectionBinding;
        }

        /**
         * Shows a horizontal strip of mini cards with 40 px side padding and placeholder mode on.
         */
        void bindMiniCards(HomeViewModel feedSource, ToolsAdapter.ToolActionListener cardListener, int position) {
            miniCardsBinding.itemList.setPadding(40, 0, 40, 0);
            ToolPackAdapter adapter = new ToolPackAdapter(feedSource.getCardAt(position).getMiniCardElements(), cardListener, "feed");
            adapter.setPlaceholderMode(true);
            miniCardsBinding.itemList.setLayoutManager(new LinearLayoutManager(miniCardsBinding.titleText.getContext(), LinearLayoutManager.HORIZONTAL, false));
            miniCardsBinding.itemList.setAdapter(adapter);
            // A LinearSnapHelper throws if the RecyclerView already has a fling listener, so one
            // is attached only on a holder's first bind.
            if (miniCardsBinding.itemList.getOnFlingListener() == null) {
                androidx.recyclerview.widget.LinearSnapHelper snapHelper = new androidx.recyclerview.widget.LinearSnapHelper();
                snapHelper.attachToRecyclerView(miniCardsBinding.itemList);
            }
            miniCardsBinding.titleText.setText(feedSource.getCardAt(position).getTitle());
        }
    }

    /**
     * Shows tool packs in a two-column staggered grid, with a "see all" link that opens the plan
     * settings.
     */
    public static class ToolPacksViewHolder extends RecyclerView.ViewHolder {
        ListSectionBinding toolPacksBinding;

        ToolPacksViewHolder(ListSectionBinding statefulToolsSectionBinding) {
            super(statefulToolsSectionBinding.getRoot());
            this.toolPacksBinding = statefulToolsSectionBinding;
        }

        public void bindToolPacks(ToolsAdapter.ToolActionListener cardListener, HomeViewModel feedSource, int position, PlanSettingsListener settingsController) {

            toolPacksBinding.subtitleView.setText(TranslationManager.getTranslation(toolPacksBinding.subtitleView.getContext(), "see_all_cta", R.string.see_all));
            ToolPackAdapter adapter = new ToolPackAdapter(feedSource.getCardAt(position).getToolPacks(), cardListener, "feed");
            // LinearLayoutManager.VERTICAL has the same value as
            // StaggeredGridLayoutManager.VERTICAL, so the grid scrolls vertically.
            toolPacksBinding.itemList.setLayoutManager(new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL));
            toolPacksBinding.itemList.setAdapter(adapter);
            toolPacksBinding.titleView.setText(feedSource.getCardAt(position).getTitle());
            toolPacksBinding.subtitleView.setOnClickListener(view -> openToolPacksSettings(settingsController, view));
        }

        /**
         * Opens settings page index 2 with the "feed" source.
         */
        private static void openToolPacksSettings(PlanSettingsListener settingsController, View view) {
            settingsController.onPageSelected(2, "feed");
        }
    }

    /**
     * Binds the session reminder card, including its underlined call to action and coach badge.
     */
    private class CtaViewHolder extends RecyclerView.ViewHolder {
        OnboardingBinding2 ctaBinding;

        public CtaViewHolder(OnboardingBinding2 ctaBinding) {
            super(ctaBinding.getRoot());
            this.ctaBinding = ctaBinding;
        }

        static void bindCta(CtaViewHolder holder) {
            holder.bindContent();
        }

        /**
         * Enabled follows IS_DAY. The details are visible only when both expiry time and session
         * time are empty; if either is set, they are hidden.
         */
        private void bindContent() {
            ctaBinding.setEnabled(ContentPreference.getInstance().getBoolean(IS_DAY));
            ctaBinding.setFeedSource(feedSource);
            ctaBinding.setTitleColor(getAdapterPosition());
            if (TextUtils.isEmpty(feedSource.getCardAt(getAdapterPosition()).getExpiryTime()) && TextUtils.isEmpty(feedSource.getCardAt(getAdapterPosition()).getSessionTime())) {
                ctaBinding.setVisible(true);
            } else {
                ctaBinding.setVisible(false);
            }
            // The call to action text is wrapped in underline tags and parsed as HTML. The same
            // parsed text is used as the content description.
            String ctaText = "<u>" + feedSource.getCardAt(getAdapterPosition()).getCta() + "</u>";
            ctaBinding.titleView.setText(Html.fromHtml(ctaText));
            ctaBinding.titleView.setContentDescription(Html.fromHtml(ctaText));
            ctaBinding.setCount(coachBadgeCount);
            ctaBinding.titleView.setOnClickListener(v -> onCtaClick(v));
            // The icon's tag holds the row position for the refresh in onCoachCtaClick.
            ctaBinding.iconView.setTag(getAdapterPosition());
            ctaBinding.iconView.setOnClickListener(v -> onCoachCtaClick(v));
        }

        private void onCtaClick(View v) {
            actionListener.onCardAction(feedSource.getCardAt(getAdapterPosition()));
        }

        /**
         * With a coach subscription, a non-zero badge is cleared once: the settings and coach
         * controller are told zero, an event is logged, and this row is re-bound before coach chat
         * opens. Other rows showing the count update on their next bind. Without the subscription,
         * the coach plans popup action is sent instead.
         */
        private void onCoachCtaClick(View view) {
            if (SubscriptionManager.hasCoach()) {
                CardsItem item = new CardsItem();
                item.setAction("open_coach_chat");
                if (coachBadgeCount > 0) {
                    coachBadgeCount = 0;
                    settingsController.onPageScrolled(R.id.bot, coachBadgeCount);
                    if (coachController != null) {
                        coachController.applyUnreadCount(0);
                    }

                    ChatApplication.logEventByName("COACH_CHAT_SCREEN_OPENED");
                    notifyItemChanged((int) view.getTag());
                }
                actionListener.onCardAction(item);
            } else {
                CardsItem item = new CardsItem();
                item.setAction("open_coach_plans_popup");
                actionListener.onCardAction(item);
            }

        }
    }

    /**
     * Shows the shield items in a horizontal list with its bottom divider hidden.
     */
    public static class StressShieldViewHolder extends RecyclerView.ViewHolder {
        RecyclerListBinding stressShieldBinding;

        StressShieldViewHolder(RecyclerListBinding stressShieldBinding) {
            super(stressShieldBinding.getRoot());
            this.stressShieldBinding = stressShieldBinding;
        }

        /**
         * The title comes from the card header when present, or is "SELF HELP" in self-help mode.
         * Otherwise the title text is left as the layout or an earlier bind set it.
         */
        void bindStressShield(RecyclerListBinding binding, HomeViewModel feedSource, int position, CardActionListener actionListener, ObjectCallback shieldListener) {
            ShieldAdapter adapter = new ShieldAdapter(feedSource.getCardAt(position), actionListener, "stress_shield", shieldListener);
            stressShieldBinding.recyclerView.setLayoutManager(new LinearLayoutManager(stressShieldBinding.getRoot().getContext(), LinearLayoutManager.HORIZONTAL, false));
            stressShieldBinding.recyclerView.setAdapter(adapter);
            stressShieldBinding.bottomDivider.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(feedSource.getCardAt(position).getHeader())) {
                stressShieldBinding.title.setText(feedSource.getCardAt(position).getHeader());
            } else if (ChatApplication.isSelfHelpMode()) {
                binding.title.setText("SELF HELP");
            }
        }
    }

    /**
     * Binds spotlight cards and dispatches the card stored in the row tag when tapped.
     */
    private class SpotlightViewHolder extends RecyclerView.ViewHolder {
        OnboardingPageBinding spotlightBinding;

        public SpotlightViewHolder(OnboardingPageBinding spotlightBinding) {
            super(spotlightBinding.getRoot());
            this.spotlightBinding = spotlightBinding;
        }

        static void bindSpotlight(SpotlightViewHolder holder, int position) {
            holder.bindSpotlightContent(position);
        }

        private void bindSpotlightContent(int position) {
            spotlightBinding.setItem(feedSource);
            spotlightBinding.setPosition(position);
            itemView.setOnClickListener(v -> onSpotlightClick(v));
        }

        /**
         * The card comes from the tag set in onBindViewHolder, not from a position lookup.
         */
        private void onSpotlightClick(View v) {
            actionListener.onCardAction((CardsItem) itemView.getTag());
        }
    }

    /**
     * Logs FEED_CARD_CLICKED, with ISPREMIUM taken from the stored subscription preference string,
     * then dispatches the tagged card with no premium check.
     */
    private void onFeedCardClick(int position, View v) {
        String isPremiumDomain = ContentPreference.getInstance().getString(SUBSCRIPTION_FOR_FOR_NOW);
        Bundle bundle = new Bundle();
        bundle.putString("ELEMENT", feedSource.getCardAt(position).getElementId());
        bundle.putString("TITLE", feedSource.getCardAt(position).getTitle());
        bundle.putString("INDEX", String.valueOf(position));
        bundle.putString("ISPREMIUM", isPremiumDomain);
        bundle.putString("ACTION", feedSource.getCardAt(position).getAction());
        ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("FEED_CARD_CLICKED", bundle), true);
        actionListener.onCardAction((CardsItem) v.getTag());
    }

    public void setShowPremium(boolean isPremium) {
        showPremium = isPremium;
    }

    /**
     * Logs the same click event as onFeedCardClick, then gates crown cards. A crown card opens
     * only when the preference string parses as true, case-insensitively: "TRUE" opens the card,
     * while null, "yes" or "" calls openPlans(null). Cards without a crown always open.
     */
    private void onCardClick(int position, View v) {
        String isPremiumDomain = ContentPreference.getInstance().getString(SUBSCRIPTION_FOR_FOR_NOW);
        Bundle bundle = new Bundle();
        bundle.putString("ELEMENT", feedSource.getCardAt(position).getElementId());
        bundle.putString("TITLE", feedSource.getCardAt(position).getTitle());
        bundle.putString("INDEX", String.valueOf(position));
        bundle.putString("ISPREMIUM", isPremiumDomain);
        bundle.putString("ACTION", feedSource.getCardAt(position).getAction());
        ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("FEED_CARD_CLICKED", bundle), true);
        if (feedSource.getCardAt(position).isCrown()) {
            if (isPremiumDomain != null && Boolean.parseBoolean(isPremiumDomain)) {
                actionListener.onCardAction((CardsItem) v.getTag());
            } else {
                actionListener.openPlans(null);
            }
        } else {
            actionListener.onCardAction((CardsItem) v.getTag());
        }
    }

    /**
     * Same event as the card click handlers but without ISPREMIUM; used by lottie card taps.
     */
    private void logCardOpened(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("ELEMENT", feedSource.getCardAt(position).getElementId());
        bundle.putString("TITLE", feedSource.getCardAt(position).getTitle());
        bundle.putString("INDEX", String.valueOf(position));
        bundle.putString("ACTION", feedSource.getCardAt(position).getAction());
        ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("FEED_CARD_CLICKED", bundle), true);
    }

    private void onTherapyAction(int position, View v) {
        actionListener.onCardAction(feedSource.getCardAt(position));
    }

    /**
     * Copies the tapped button's action, payload, URI, host type and token type onto the card
     * model and dispatches it. The card object in the model is changed in place, so it keeps the
     * last tapped button's values.
     */
    private void onButtonClick(TextView button, CardsItem card, View v) {
        CardsItem.Buttons buttons = (CardsItem.Buttons) button.getTag();
        card.setAction(buttons.getButtonAction());
        card.setPayload(buttons.getPayload());
        card.setUri(buttons.getUri());
        card.setHostType(buttons.getHostType());
        card.setTokenType(buttons.getTokenType());
        actionListener.onCardAction(card);
    }

    /**
     * Does nothing when the count is unchanged. Otherwise it stores the new count and re-binds
     * every row whose type string is "therapy" or "session_reminder", scanning the whole list.
     */
    public void updateCoachBadge(int coachUnreadCount) {
        if (this.coachBadgeCount != coachUnreadCount) {
            this.coachBadgeCount = coachUnreadCount;
            for (int i = 0; i < feedSource.getCards().size(); i++) {
                if ("therapy".equals(feedSource.getCardAt(i).getCardType()) || "session_reminder".equals(feedSource.getCardAt(i).getCardType())) {
                    refreshItem(i);
                }
            }

        }

    }

    /**
     * Same coach flow as the reminder icon, but the row to refresh is the position captured at
     * bind time instead of a view tag.
     */
    private void onCoachCardClick(int position, View view) {
        if (SubscriptionManager.hasCoach()) {
            CardsItem item = new CardsItem();
            item.setAction("open_coach_chat");
            if (coachBadgeCount > 0) {
                coachBadgeCount = 0;
                settingsController.onPageScrolled(R.id.bot, 0);
                if (coachController != null) {
                    coachController.applyUnreadCount(0);
                }
                ChatApplication.logEventByName("COACH_CHAT_SCREEN_OPENED");
                notifyItemChanged(position);
            }
            actionListener.onCardAction(item);
        } else {
            CardsItem item = new CardsItem();
            item.setAction("open_coach_plans_popup");
            actionListener.onCardAction(item);
        }
    }

    /**
     * Binds banner cards, using the layout position at click time to find the card.
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {
        OnboardingBinding6 bannerBinding;

        public BannerViewHolder(OnboardingBinding6 bannerBinding) {
            super(bannerBinding.getRoot());
            this.bannerBinding = bannerBinding;
        }

        /**
         * The count argument receives the row position from onBindViewHolder.
         */
        public void bindBanner(int count) {
            bannerBinding.setOnboarding(feedSource);
            bannerBinding.setCount(count);
            itemView.setOnClickListener(v -> onBannerClick(v));
        }

        private void onBannerClick(View v) {
            // getLayoutPosition is read when the tap happens, so the card matches the row's
            // current place in the layout.
            actionListener.onCardAction(feedSource.getCardAt(getLayoutPosition()));
        }
    }

    /**
     * The button container is looked up once here, so onBindViewHolder can refill it on each bind.
     */
    private static class ButtonsViewHolder extends RecyclerView.ViewHolder {
        OnboardingBinding7 buttonsBinding;
        LinearLayout buttonContainer;

        ButtonsViewHolder(OnboardingBinding7 binding) {
            super(binding.getRoot());
            buttonContainer = binding.getRoot().findViewById(R.id.buttons_container);
            this.buttonsBinding = binding;
        }

        public void bindButtons(HomeViewModel feedSource, int position) {
            buttonsBinding.setModel(feedSource);
            buttonsBinding.setPosition(position);
            // The selected flag is true when the card's tag is empty.
            buttonsBinding.setSelected(TextUtils.isEmpty(feedSource.getCardAt(position).getTag()));
            buttonsBinding.executePendingBindings();
        }
    }
}
