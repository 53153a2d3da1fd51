/*
 * Renders a chat conversation in a RecyclerView. getItemViewType maps each Content item's type
 * string to an integer view type, onCreateViewHolder inflates a layout for that type, and
 * onBindViewHolder fills it, building text, image, media, audio and card bubbles inside a
 * MessageHolder's container. Taps, long presses, shares, seeks and button clicks go to the
 * ActionCallbacks and the optional MessageListener passed to the constructor. State shared across
 * binds includes the static spacerContent, whose size sets the footer row height, and the static
 * pendingContent used as the typing row. It also includes currentContent, which each bind
 * overwrites and later helpers read, and the caller's timers map, which keeps countdown millis per
 * media key across rebinds. showTyping appends the typing row and arms a remote-config timeout;
 * removeTyping, onInputStarted or resetLast take it out again.
 */
package app.adapters;

import app.base.BillingBaseActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.adapters.ViewStyler;
import app.config.AppConfig;
import app.databinding.BaseHeaderBinding;
import app.holders.BannerHolder;
import app.holders.ButtonsHolder;
import app.holders.ElementsHolder;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.Content;
import bot.touchkin.model.SliderModel;
import bot.touchkin.ui.chat.ChatFragment;
import bot.touchkin.ui.media.ExoPlayer;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.AutoResizeTextView;
import bot.touchkin.utils.ExpandableTextView;
import bot.touchkin.utils.ImageCache;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.StreamUtils;
import bot.touchkin.utils.ViewUtils2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Raw adapter type: each holder is cast to its concrete class inside onBindViewHolder according to
 * the view type that getItemViewType returned for the position.
 */
public class ChatAdapter extends RecyclerView.Adapter {

    /**
     * Static, so every adapter instance shares it. Only its answer container size is read, as the
     * footer row height, and setFooterHeight writes it.
     */
    public static Content spacerContent = new Content();
    /**
     * Static typing placeholder that is appended to items while the typing row is shown.
     * showTyping may replace it with a clone of the content it receives, and that replacement is
     * seen by all instances.
     */
    public static Content pendingContent = new Content();

    static {
        spacerContent.setType("space");
        pendingContent.setIsTyping(true);
    }


    /**
     * The caller's list reference is kept as is, so showTyping and the remove methods add to and
     * take from the caller's own list.
     */
    private List<Content> items;
    private ActionCallbacks chatCallbacks;
    /**
     * Highest position that has played the pop animation. It starts at -1 so position 0 can still
     * animate.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Counts "reverted" reactions across all messages. Every second revert also calls
     * onContentOpened, and then the count goes back to 0.
     */
    private int reversedCount = 0;
    /**
     * Tap counter used by both onThumbsUpClick and onThumbsUpReaction; it resets to 0 when it
     * reaches 2.
     */
    private int thumbsUpCount = 0;
    private ChatFragment.MessageListener messageListener;
    /**
     * Besides onBindViewHolder, replaceMessage also writes this field. showFeedbackCue,
     * showReaction, shouldAnimateTyping, onCountdownTick and onShareClick read it, so each assumes
     * it holds the item currently being bound.
     */
    private Content currentContent;
    /**
     * One shared ScaleAnimation: it grows the view from half size to full over 350 ms, pivoting on
     * the view's left edge and bottom edge.
     */
    private ScaleAnimation popAnimation;
    /**
     * Supplied by the caller, so countdown state outlives rebinds. It maps key (media value plus
     * position) to remaining millis as a Long, and the value 1L marks a finished countdown.
     */
    private Map timers;
    /**
     * At most one live CountDownTimer per key. startCountdown cancels the earlier timer for the
     * same key before starting the new one.
     */
    private final Map<String, CountDownTimer> runningTimers = new HashMap<>();
    private boolean isTicking = false;
    /**
     * Set while pendingContent is in the list, so repeated showTyping calls add only one typing
     * row and arm only one timeout.
     */
    private boolean typingActive = false;
    /**
     * Created with the looper of the constructing thread. It posts and cancels typingRunnable.
     */
    private Handler handler = new Handler();

    /**
     * Set through setVoiceMode. When true, setFooterHeight uses a fixed height of 700 instead of
     * the offset it is given.
     */
    private boolean useFixedContainerSize;
    private boolean animationsEnabled = true;
    /**
     * When true, getItemCount reports no footer row after the last item.
     */
    boolean showSpacer;


    /**
     * Holder for view type 8889: a title text, an arrow icon and a container whose background is
     * reset on each bind.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;
        View container;

        public HeaderHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.header_text);
            iconView = itemView.findViewById(R.id.arrow);
            container = itemView.findViewById(R.id.header_container);
        }
    }

    /**
     * Holder with no view lookups. It is shared by the typing row (2323), which needs no binding,
     * and the footer row (3311), whose height is set directly.
     */
    private class AnswerContainerHolder extends RecyclerView.ViewHolder {

        public AnswerContainerHolder(View itemView) {
            super(itemView);
        }
    }

    private static class SeparatorHolder extends RecyclerView.ViewHolder {

        public SeparatorHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Full constructor. With a MessageListener present, text bubbles get feedback, reaction,
     * science-popup and typing-animation behaviour.
     */
    public ChatAdapter(List items, ActionCallbacks actionCallbacks, Map timers, ChatFragment.MessageListener mMessagelistener) {
        super();
        this.items = items;
        chatCallbacks = actionCallbacks;
        popAnimation = new ScaleAnimation(0.5f, 1, 0.5f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0, ScaleAnimation.RELATIVE_TO_SELF, 1);
        popAnimation.setDuration(350);
        this.messageListener = mMessagelistener;
        this.timers = timers;
    }


    /**
     * contentLayout is emptied and refilled with a freshly inflated bubble on every bind, so
     * nothing from a recycled row survives there.
     */
    public static class MessageHolder extends RecyclerView.ViewHolder {

        LinearLayout contentLayout;

        public MessageHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }

    /**
     * Leaves messageListener null. Text bubbles then get only the static long-press, the science
     * icon is not wired, and shouldAnimateTyping returns false.
     */
    public ChatAdapter(List items, ActionCallbacks actionCallbacks, Map timers) {
        super();
        this.items = items;
        chatCallbacks = actionCallbacks;
        popAnimation = new ScaleAnimation(0.5f, 1, 0.5f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0, ScaleAnimation.RELATIVE_TO_SELF, 1);
        popAnimation.setDuration(350);
        this.timers = timers;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type without its own case falls to the message holder. That covers 8354 text, 3847
        // replay, 3342 media, 3542 image and 9090 ask_name.
        switch (viewType) {
            case 2323:
                return createTypingHolder(parent);
            case 3311:
                return createAnswerContainerHolder(parent);
            case 8889:
                return createHeaderHolder(parent);
            case 2344:
            case 2345:
            case 2346:
                return createElementsHolder(parent);
            case 3312:
                return createBannerHolder(parent);
            case 9091:
                return createOptionsHolder(parent);
            case 9534:
                return createSeparatorHolder(parent);
            default:
                return createMessageHolder(parent);

        }

    }

    private SeparatorHolder createSeparatorHolder(ViewGroup parent) {
        // Each factory inflates with attachToRoot false, because RecyclerView attaches the
        // holder's view itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.separator, parent, false);
        return new SeparatorHolder(rootView);
    }

    private BannerHolder createBannerHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.banner_activity, parent, false);
        return new BannerHolder(rootView);
    }

    private ButtonsHolder createOptionsHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.layout_options, parent, false);
        return new ButtonsHolder(rootView);
    }

    private HeaderHolder createHeaderHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.base_header, parent, false);
        return new HeaderHolder(rootView);
    }

    /**
     * The typing row and the answer container use the same holder class and differ only in their
     * inflated layout.
     */
    private AnswerContainerHolder createTypingHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.chat_list_item_typing, parent, false);
        return new AnswerContainerHolder(rootView);
    }

    private AnswerContainerHolder createAnswerContainerHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.chat_list_item_answer_container, parent, false);
        return new AnswerContainerHolder(rootView);
    }

    private ElementsHolder createElementsHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.chat_list_item_elements, parent, false);
        return new ElementsHolder(rootView);
    }

    private MessageHolder createMessageHolder(ViewGroup parent) {
        // This layout is only an empty container. onBindViewHolder inflates the actual bubble into
        // it on each bind.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.chat_list_item_date, parent, false);
        return new MessageHolder(rootView);
    }


    /**
     * Binds or Rebinds the UI of a single item of recycler view
     * this tends to switch views corresponding to different types
     *
     * @param holder   recycler view holder
     * @param position item position in the dataset
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding is caught at the bottom and only logged, so a row may stay
        // partly bound instead of crashing the list.
        try {
            final Context context = holder.itemView.getContext();
            // Assumes the RecyclerView's context is a BillingBaseActivity. Any other context
            // throws here, and nothing in the row is bound.
            final BillingBaseActivity baseActivity = ((BillingBaseActivity) context);
            // Taken from the holder and not from the position; for user media the switch below
            // rewrites it from 3342 to 3542.
            int viewType = holder.getItemViewType();

            // Runs before any type-specific early return, so focus is requested for every row
            // type.
            requestAccessibilityFocus(holder, position);


            if (getItemViewType(position) == 8889) {
                HeaderHolder headerHolder = ((HeaderHolder) holder);
                headerHolder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.color_lp_selected_state));
                if (items.get(position).getTitle() != null) {
                    // Layout params are reset to wrap content before the title is set; a null
                    // title leaves the view untouched.
                    headerHolder.titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    headerHolder.titleView.setText(items.get(position).getTitle());
                }
                return;
            }

            // The typing row's layout carries everything it shows, so there is nothing to bind.
            if (getItemViewType(position) == 2323) {
                return;
            } else if (getItemViewType(position) == 9534) {
                // Separators get a visible label only in offline mode and only when they have a
                // title; otherwise the method returns before touching the holder.
                if (!ChatApplication.isOfflineMode()) {
                    return;
                }
                if (TextUtils.isEmpty(items.get(position).getTitle())) {
                    return;
                }
                SeparatorHolder separatorHolder = (SeparatorHolder) holder;

                LinearLayout container = separatorHolder.itemView.findViewById(R.id.separator_container);

                // Cleared first so that rebinding a recycled separator does not stack a second
                // header.
                container.removeAllViews();

                BaseHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(separatorHolder.itemView.getContext()), R.layout.base_header, null, false);

                binding.label.setText(items.get(position).getTitle());
                // setPadding takes pixels, so this is 30 px above and below, not density-scaled.
                int padding = 30;
                container.setPadding(0, padding, 0, padding);
                container.addView(binding.getRoot());
            } else {
                if (getItemViewType(position) == 3311) {
                    AnswerContainerHolder answerContainerHolder = ((AnswerContainerHolder) holder);
                    ((LinearLayout) answerContainerHolder.itemView).getLayoutParams().height = spacerContent.getAnswerContainerSize();
                    return;
                }
                if (getItemViewType(position) == 2346 ||
                        getItemViewType(position) == 2345 ||
                        getItemViewType(position) == 2344) {

                    try {

                        ElementsHolder elementsHolder = (ElementsHolder) holder;
                        // A new SliderAdapter is built on every bind. Only the custom-card type
                        // 2346 passes true; plain (2344) and locked (2345) cards pass false.
                        elementsHolder.adapter = SliderAdapter.create(getItemViewType(position) == 2346);

                        ((SliderAdapter) elementsHolder.adapter).setListener(chatCallbacks);

                        elementsHolder.elementsList.setAdapter(elementsHolder.adapter);
                        ((SliderAdapter) elementsHolder.adapter).setItems(items.get(position).getElements());
                    } catch (NullPointerException exception) {
                        Logger.log("EXCEPTION", exception.getMessage());
                    }
                    return;
                } else if (getItemViewType(position) == 3312) {
                    BannerHolder bannerHolder = (BannerHolder) holder;
                    Content content = items.get(position);
                    // The banner expects a non-null requirement; a null one throws at getTime, and
                    // the outer catch logs it with the rest of the banner unbound.
                    Content.Requirement requirement = content.getRequirement();
                    AppUtils.loadImage(bannerHolder.image, ViewStyler.upgradeToHttps(content.getImageUrl()), true);
                    bannerHolder.title.setText(content.getTitle());
                    bannerHolder.subtitle.setText(content.getSubTitle());
                    bannerHolder.description.setText(content.getDescription());
                    bannerHolder.sessionDone.setText(String.format("Session Done: %d", content.getTaskCount()));

                    if (requirement.getTime() != null)
                        bannerHolder.timeText.setText(String.format("%d min", requirement.getTime()));
                    else
                        bannerHolder.timeText.setVisibility(View.GONE);


                    bannerHolder.activityIcon.setVisibility(requirement.getActivity() ? View.VISIBLE : View.GONE);
                    bannerHolder.headphoneIcon.setVisibility(requirement.getHeadphone() ? View.VISIBLE : View.GONE);

                    // Hidden first, and shown again only when a science_popup button carries a
                    // next_question_id in its payload.
                    bannerHolder.scienceButton.setVisibility(View.GONE);

                    // Each web_url button overwrites the web button's text and tags, so with two
                    // such buttons the second one's title and payload win.
                    boolean enableWebUrl = false;

                    if (content.getButtons() != null)
                        for (SliderModel.ActionButtons button : content.getButtons()) {
                            if (button.getType().equals("science_popup")) {
                                if (button.getPayload() != null && button.getPayload().containsKey("next_question_id")) {
                                    bannerHolder.scienceButton.setText(button.getTitle());
                                    // Content and button are stored in two tag slots because
                                    // actionClickListener reads both on click.
                                    bannerHolder.scienceButton.setTag(R.id.answer, content);
                                    bannerHolder.scienceButton.setTag(button);
                                    bannerHolder.scienceButton.setVisibility(View.VISIBLE);
                                    bannerHolder.scienceButton.setOnClickListener(actionClickListener);
                                }
                            } else if (button.getType().equals("web_url")) {
                                enableWebUrl = true;
                                bannerHolder.webButton.setText(button.getTitle());
                                bannerHolder.webButton.setOnClickListener(actionClickListener);
                                bannerHolder.webButton.setTag(R.id.answer, content);
                                bannerHolder.webButton.setTag(button);
                            }
                        }

                    // Enabled and shown only when a web_url button was found in this bind.
                    bannerHolder.webButton.setEnabled(enableWebUrl);

                    if (!enableWebUrl)
                        bannerHolder.webButton.setVisibility(View.GONE);
                    else
                        bannerHolder.webButton.setVisibility(View.VISIBLE);

                    return;
                }

            }

            if (holder instanceof ButtonsHolder) {
                ((ButtonsHolder) holder).buttonsLayout.removeAllViews();
                // One option view per button. Weight 1 splits the row width equally (three buttons
                // each get a third), with 5 px margins on every side.
                for (int i = 0; i < items.get(position).getButtons().size(); i++) {
                    ButtonsHolder buttonHolder = (ButtonsHolder) holder;
                    AutoResizeTextView button = (AutoResizeTextView) LayoutInflater.from(context).inflate(R.layout.option_button, null);
                    button.setText(items.get(position).getButtons().get(i).getTitle());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    params.setMargins(5, 5, 5, 5);
                    button.setLayoutParams(params);
                    buttonHolder.buttonsLayout.addView(button);
                    // The button model goes into the view tag, and onButtonClick hands it to
                    // onActionButton.
                    button.setTag(items.get(position).getButtons().get(i));
                    button.setOnClickListener(this::onButtonClick);
                }
            }

            // Options rows also stop here; only message holders go on to build a bubble.
            if (!(holder instanceof MessageHolder)) {
                return;
            }
            MessageHolder messageHolder = (MessageHolder) holder;
            // The bubble is re-inflated on every bind, so earlier child views are discarded first.
            messageHolder.contentLayout.removeAllViews();

            final LayoutInflater inflater = LayoutInflater.from(context);
            ImageView sciencePopImage;
            ImageView shareButton;
            // currentContent is the item bound most recently. The click and share
            // handlers read it later, so at that point it may refer to a different item than the
            // one tapped.
            currentContent = items.get(position);
            View rootView;

            // Layout choice: user messages use the user bubble shaped by their neighbours, replay
            // items use the expandable text, and everything else uses a bot text layout.
            if (currentContent.isCurrentUser()) {
                rootView = (FrameLayout) inflater.inflate(R.layout.layout_user, messageHolder.contentLayout, false);
                TextView bubbleTextView = rootView.findViewById(R.id.text);
                setBubbleBackground(bubbleTextView, position);
            } else if (viewType == 3847) {
                rootView = (FrameLayout) inflater.inflate(R.layout.layout_text_expandable, messageHolder.contentLayout, false);
                ExpandableTextView replayText = rootView.findViewById(R.id.replay_text);
                final LinearLayout collapseLayout = rootView.findViewById(R.id.collapse_button);
                replayText.setInterpolator(new OvershootInterpolator());
                String replay = currentContent.getReplay();
                final ImageView image = rootView.findViewById(R.id.replay_arrow);
                final String textTitle = replay;

                // Text over 100 characters is shown as its first 100 characters plus an ellipsis,
                // with the arrow visible. For example, a 150-character replay shows 101 characters
                // until expanded.
                if (textTitle.length() > 100) {
                    image.setVisibility(View.VISIBLE);
                    replay = textTitle.substring(0, Math.min(textTitle.length(), 100)) + "\u2026";
                } else {
                    image.setVisibility(View.INVISIBLE);
                }

                replayText.setText(replay);
                // The full text rides in the tag so the click handler can rebuild both the short
                // and the full form.
                collapseLayout.setTag(textTitle);
                collapseLayout.setOnClickListener(v -> {
                    String text = (String) v.getTag();

                    String intText = text;
                    if (text.length() > 100) {
                        intText = text.substring(0, Math.min(text.length(), 100)) + "\u2026";
                    }

                    // isExpanded is read before toggle(). An expanded view gets the plain arrow
                    // and the short text and then collapses; a collapsed one gets the collapse
                    // arrow and the full text and then expands.
                    image.setImageResource(replayText.isExpanded() ? R.drawable.chat_arrow : R.drawable.chat_arrow_collapse);
                    replayText.setText(replayText.isExpanded() ? intText : text);
                    replayText.toggle();
                });

            } else {
                int layout = R.layout.layout_text;
                // If an item is both first and last, the beginning layout wins because isFirst is
                // checked first.
                if (currentContent.isFirst())
                    layout = R.layout.layout_bot_text_beg;
                else if (currentContent.isLast())
                    layout = R.layout.layout_bot_text_end;
                rootView = (FrameLayout) inflater.inflate(layout, messageHolder.contentLayout, false);
                // Cue and reaction are drawn only for bot text layouts, and both read
                // currentContent, which was set just above.
                showFeedbackCue(rootView.findViewById(R.id.feedbackCue));
                showReaction(rootView.findViewById(R.id.reaction_image));
            }

            TextView messageTextView = rootView.findViewById(R.id.text);
            ImageView messageImageView = rootView.findViewById(R.id.image);
            ImageView emojiImageView = rootView.findViewById(R.id.reaction_image);

            // User bubbles start with a cleared image so a bitmap from another message does not
            // show.
            if (currentContent.isCurrentUser()) messageImageView.setImageBitmap(null);

            // Every bubble layout must contain media_layout, because its children are looked up
            // unconditionally on the next lines.
            RelativeLayout mediaLayout = rootView.findViewById(R.id.media_layout);
            RelativeLayout audioLayout = rootView.findViewById(R.id.audio_layout);
            TextView mediaDuration = rootView.findViewById(R.id.media_duration);
            ImageView mediaImage = mediaLayout.findViewById(R.id.media_image);
            ImageView playImage = mediaLayout.findViewById(R.id.gif_icon);

            // Media sent by the user is drawn as a plain image rather than as a media card.
            if (currentContent.isCurrentUser() && viewType == 3342)
                viewType = 3542;

            // Types without a case here, such as 9090, add no bubble; the container is left empty
            // and only the final animation call runs.
            switch (viewType) {
                case 3542:
                    messageTextView.setVisibility(View.GONE);
                    messageImageView.setVisibility(View.VISIBLE);

                    // A URL value loads through loadGifImage after the https upgrade and opens on
                    // tap. Without one, a local file loads by signature from ImageCache, and with
                    // neither the image is cleared.
                    if (!TextUtils.isEmpty(currentContent.getValue())) {
                        AppUtils.loadGifImage(messageImageView, playImage, false, ViewStyler.upgradeToHttps(currentContent.getValue()), true, null, null);
                        messageHolder.contentLayout.setTag(currentContent);
                        messageHolder.contentLayout.setOnClickListener(v -> onImageClick(messageImageView, v));
                    } else if (currentContent.getFile() != null)
                        ImageCache.getInstance(context).loadSmileImage(currentContent.getSignature(), messageImageView);
                    else
                        messageImageView.setImageBitmap(null);
                    messageHolder.contentLayout.addView(rootView);
                    // The third argument is true for bot messages, so only bot items pop in.
                    // Because this call records the position, the container animation at the end
                    // of the bind does nothing for the same position.
                    animateIn(messageImageView, position, !currentContent.isCurrentUser());

                    break;
                case 3342:
                    shareButton = rootView.findViewById(R.id.share);

                    // The share button is shown only when the layout has one and the content is
                    // shareable. The value and question id are captured now for the click handler.
                    if (shareButton != null && currentContent.isShareable()) {
                        String quesId = currentContent.getQuestionId();
                        shareButton.setVisibility(View.VISIBLE);
                        final String value = currentContent.getValue();

                        shareButton.setOnClickListener(v -> onShareClick(context, value, baseActivity, quesId, v));
                    } else if (shareButton != null)
                        shareButton.setVisibility(View.GONE);

                    mediaLayout.setVisibility(View.VISIBLE);
                    messageTextView.setVisibility(View.GONE);

                    mediaDuration.setVisibility(View.GONE);
                    AppUtils.CompletionCallback listener = null;

                    // The `&&` binds tighter than `||`, so a countdown is set up for non-mp3 media
                    // that has a positive duration or is already done. Its key is the value plus
                    // the position, for example "a.gif" at position 3 gives "a.gif3".
                    if (!currentContent.getValue().matches(".+\\.mp3$")) {
                        if (currentContent.getDuration() != null && currentContent.getDuration() > 0 || currentContent.isDone()) {
                            mediaDuration.setVisibility(View.VISIBLE);
                            bindTimer(mediaDuration, currentContent, currentContent.getValue() + position, position);
                            // Passed to the image loader so the countdown is started again once
                            // the image has loaded.
                            listener = () -> onCountdownTick(mediaDuration, position);
                        }
                    }

                    mediaImage.setVisibility(View.VISIBLE);
                    mediaImage.setContentDescription(currentContent.getContentDescription());

                    // Defaults to the raw value; the branches below may swap in a thumbnail URL.
                    Object imageURL = currentContent.getValue();

                    // Private images are also fetched through StreamUtils, which resolves a URL
                    // that Glide then loads into the same view.
                    loadPrivateImage(currentContent, mediaImage);

                    if (currentContent.getValue().contains("youtube")) {
                        // match a youtube id
                        Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
                        Matcher matcher = pattern.matcher(currentContent.getValue());
                        // The lookbehind takes the id after watch?v=, /videos/ or embed/ and stops
                        // at #, & or ?. For example "watch?v=abc123&t=5" yields "abc123", from
                        // which the thumbnail URL is built.
                        if (matcher.find()) {
                            mediaLayout.findViewById(R.id.play_button).setVisibility(View.VISIBLE);
                            imageURL = "https://img.youtube.com/vi/" + matcher.group() + "/0.jpg";
                            mediaDuration.setVisibility(View.VISIBLE);
                            mediaDuration.setTextColor(ContextCompat.getColor(context, R.color.timer));
                            mediaDuration.setText(R.string.play);
                        }
                        // Long-press reads the Content from the tag that is set on the container
                        // further down.
                        messageHolder.contentLayout.setOnLongClickListener(v -> onVideoLongClick(v));

                    } else if (currentContent.getValue().matches(".+\\.mp4$")) {
                        mediaLayout.findViewById(R.id.play_button).setVisibility(View.VISIBLE);
                        // replace swaps every ".mp4" in the URL, so "clip.mp4" loads "clip.jpg" as
                        // its poster.
                        imageURL = currentContent.getValue().replace(".mp4", ".jpg");

                    } else if (currentContent.getValue().matches(".+\\.mp3$") || currentContent.getType().equals("audio")) {
                        mediaLayout.setVisibility(View.GONE);
                        audioLayout.setVisibility(View.VISIBLE);
                        View openFullscreen = audioLayout.findViewById(R.id.open_fullscreen);
                        View inline = audioLayout.findViewById(R.id.player_controls);
                        // A null play mode, or "fullscreen", shows the tappable card that opens
                        // the player; any other mode shows the inline controls.
                        if (currentContent.getPlayMode() != null && !currentContent.getPlayMode().equals("fullscreen")) {
                            openFullscreen.setVisibility(View.GONE);
                            inline.setVisibility(View.VISIBLE);
                            bindAudio(audioLayout, currentContent, position);

                        } else {
                            openFullscreen.setVisibility(View.VISIBLE);
                            inline.setVisibility(View.GONE);
                            TextView title = audioLayout.findViewById(R.id.title_text);
                            TextView subtitle = audioLayout.findViewById(R.id.subtitle_text);
                            TextView duration = audioLayout.findViewById(R.id.audio_duration);

                            title.setText(currentContent.getTitle());
                            subtitle.setText(currentContent.getSubTitle());
                            duration.setText(String.format("%d min", currentContent.getDuration()));
                            audioLayout.setTag(currentContent);
                            audioLayout.setOnClickListener(v -> openPlayer(context, v));
                        }

                    } else if (!currentContent.getValue().contains(".jpg") &&
                            !currentContent.getValue().contains(".jpeg") &&
                            !currentContent.getValue().contains(".png") &&
                            !currentContent.getValue().contains(".gif")) {
                        mediaLayout.findViewById(R.id.play_button).setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(currentContent.getThumbnail())) {
                            imageURL = currentContent.getThumbnail();
                        }
                        mediaDuration.setVisibility(View.VISIBLE);
                        mediaDuration.setTextColor(ContextCompat.getColor(context, R.color.timer));
                        mediaDuration.setText(R.string.play);
                    }

                    // When the URL equals the server-down message, the app logo drawable is loaded
                    // instead. The completion listener is non-null only for items with a
                    // countdown.
                    AppUtils.loadGifImage(mediaImage, playImage, currentContent.isExercise(), imageURL.equals(AppUtils.serverDownMessage) ? R.drawable.ic_app_logo_3x : imageURL, true, null, listener);
                    messageHolder.contentLayout.addView(rootView);
                    messageHolder.contentLayout.setTag(currentContent);

                    // mp3 items get no card click; the audio layout handles its own taps.
                    if (!currentContent.getValue().matches(".+\\.mp3$"))
                        messageHolder.contentLayout.setOnClickListener(v -> onCardClick(messageHolder, v));

                    animateIn(mediaImage, position, !currentContent.isCurrentUser());

                    TextView textView = rootView.findViewById(R.id.source);
                    // The source line is shown only when the content has a non-empty src.
                    if (!TextUtils.isEmpty(currentContent.getSrc())) {
                        textView.setText(currentContent.getSrc());
                        textView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3847:
                case 8354:

                    // The numeric value is turned into one of six emoji by bands at 15, 40, 60, 70
                    // and 80 (65 falls in the band below 70). The model is rewritten to type
                    // "text", so later binds show the emoji directly and skip the parse. A
                    // non-numeric value is only logged.
                    if (currentContent.getType().equals("energy_level")) {
                        try {
                            int energy = Integer.parseInt(currentContent.getValue());
                            String value = "\uD83D\uDE01";
                            if (energy <= 15)
                                value = "\uD83D\uDE1E";
                            else if (energy < 40)
                                value = "\uD83D\uDE15";
                            else if (energy < 60)
                                value = "\uD83D\uDE10";
                            else if (energy < 70)
                                value = "\uD83D\uDE0C";
                            else if (energy < 80)
                                value = "\uD83D\uDE42";

                            currentContent.setValue(value);
                            currentContent.setType("text");
                        } catch (NumberFormatException exception) {
                            Logger.log("EXCEPTION", exception.getMessage());
                        }
                    }

                    // Feedback wiring has three modes: no listener gives only the static
                    // long-press, simpleFeedback off gives thumbs and the feedback indicator, and
                    // simpleFeedback on gives the reaction variants, which also log long presses.
                    messageTextView.setVisibility(View.VISIBLE);
                    if (messageListener != null) {
                        if (!AppConfig.simpleFeedback) {
                            // The bubble's root view is stored on the text view under the
                            // parent_view tag.
                            messageTextView.setTag(R.id.parent_view, rootView);
                            if (!currentContent.isCurrentUser() && emojiImageView != null) {
                                emojiImageView.setOnClickListener(v -> onRevertedImageClick(emojiImageView, position, v));
                                messageTextView.setOnClickListener(v -> onThumbsUpClick(position, v));
                            }
                            messageTextView.setOnLongClickListener(v -> onMessageLongClick(position, holder, v));

                            if (!currentContent.isCurrentUser() && emojiImageView != null) {
                                ImageView feedbackIndicator = rootView.findViewById(R.id.feedbackIndicator);
                                feedbackIndicator.setTag(R.id.parent_view, rootView);
                                feedbackIndicator.setOnClickListener(v -> onMessageClick(position, holder, v));
                                // The indicator stays visible only for the item second from the
                                // end of the list, when that item is not marked last and its emoji
                                // status is 0. Any non-zero status hides it, and the switch still
                                // sets the image for statuses 1 and 2.
                                if (items.size() - 2 == position || currentContent.getEmojiStatus() != 0) {
                                    if (currentContent.isLast() || currentContent.getEmojiStatus() != 0) {
                                        feedbackIndicator.setVisibility(View.GONE);
                                    }
                                    switch (currentContent.getEmojiStatus()) {
                                        case 1:
                                            feedbackIndicator.setImageResource(R.drawable.thumb_up_pos);
                                            feedbackIndicator.setBackgroundResource(R.drawable.light_button_bg);
                                            break;
                                        case 2:
                                            feedbackIndicator.setImageResource(R.drawable.thumb_down_inactive);
                                            feedbackIndicator.setBackgroundResource(R.drawable.light_button_bg);
                                            break;
                                    }
                                } else {
                                    feedbackIndicator.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (!currentContent.isCurrentUser() && emojiImageView != null) {
                                emojiImageView.setOnClickListener(v -> onRevertedReactionClick(emojiImageView, position, v));
                                messageTextView.setOnClickListener(v -> onThumbsUpReaction(position, v));
                                messageTextView.setOnLongClickListener(v -> onReactionLongClick(position, holder, v));
                            }
                        }
                    } else
                        messageTextView.setOnLongClickListener(v -> onStaticLongClick(v));


                    // The science icon is wired only for bot messages with a listener and is shown
                    // only when the item has science content.
                    if (!currentContent.isCurrentUser() && messageListener != null) {
                        sciencePopImage = rootView.findViewById(R.id.science_pop);
                        sciencePopImage.setOnClickListener(v -> onScienceClick(position, v));
                        sciencePopImage.setVisibility(currentContent.hasScienceContent() ? View.VISIBLE : View.GONE);
                    }

                    mediaImage.setVisibility(View.GONE);

                    // Edited text, when present, replaces the original value in the bubble.
                    String text = TextUtils.isEmpty(currentContent.getEdited()) ? currentContent.getValue() : currentContent.getEdited();
                    // The typing effect runs once per item: setAnimated makes later rebinds show
                    // the whole text at once.
                    if (shouldAnimateTyping(position)) {
                        typeText(messageTextView, text);
                        currentContent.setAnimated();
                    } else
                        messageTextView.setText(text);


                    // The spans use fixed character ranges within the value, not positions found
                    // by search. A value with "Privacy" shorter than 53 characters makes setSpan
                    // throw, and the outer catch logs it. This branch sets the text from getValue,
                    // so it replaces an edited text set above.
                    if (!TextUtils.isEmpty(currentContent.getValue()) && currentContent.getValue().contains("Privacy")) {
                        SpannableString ss = new SpannableString(currentContent.getValue());

                        final int[] privacyPolicy = {28, 42};
                        final int[] termsOfService = {47, 53};

                        ClickableSpan clickableSpan1 = new ClickableSpan() {
                            @Override
                            public void onClick(View textView) {
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", "Terms");
                                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("ONBOARDING_FAQ_SEEN", bundle));
                                chatCallbacks.onPageSelected(11, "WYSA_CHAT");
                            }
                        };

                        ClickableSpan clickableSpan2 = new ClickableSpan() {
                            @Override
                            public void onClick(View textView) {
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", "Privacy Policy");
                                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("ONBOARDING_FAQ_SEEN", bundle));
                                chatCallbacks.onPageSelected(12, "WYSA_CHAT");
                            }
                        };

                        // The first range opens the Privacy Policy page and the second the Terms
                        // page, each coloured with the link colour and underlined.
                        ss.setSpan(clickableSpan2, privacyPolicy[0], privacyPolicy[1], 0);
                        ss.setSpan(clickableSpan1, termsOfService[0], termsOfService[1], 0);
                        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.link_text_color)), privacyPolicy[0], privacyPolicy[1],
                                0);
                        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.link_text_color)), termsOfService[0], termsOfService[1],
                                0);

                        ss.setSpan(new UnderlineSpan(), privacyPolicy[0], privacyPolicy[1],
                                0);
                        ss.setSpan(new UnderlineSpan(), termsOfService[0], termsOfService[1],
                                0);

                        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        messageTextView.setText(ss, TextView.BufferType.SPANNABLE);
                        messageTextView.setSelected(true);
                    } else if (!TextUtils.isEmpty(currentContent.getValue()) && currentContent.getValue().contains("http")) {
                        Spannable spannable = new SpannableString(currentContent.getValue());
                        Linkify.addLinks(spannable, Linkify.WEB_URLS);
                        final URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
                        for (URLSpan span : spans) {
                            int start = spannable.getSpanStart(span);
                            int end = spannable.getSpanEnd(span);
                            spannable.setSpan(new LinkSpan(span.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.removeSpan(span);
                        }
                        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        messageTextView.setText(spannable, TextView.BufferType.SPANNABLE);
                    }

                    messageHolder.contentLayout.addView(rootView);
                    animateIn(messageTextView, position, !currentContent.isCurrentUser());
                    break;
            }

            // For bot items this usually does nothing, because the inner view's animateIn has
            // already recorded this position.
            animateIn(messageHolder.contentLayout, position, !currentContent.isCurrentUser());
        } catch (Exception e) {
            ChatApplication.logErrorEvent("CHAT_ADAPTER", e.getMessage(), null);
        }
    }

    private void onImageClick(ImageView messageImageView, View v) {
        // The Content comes from the container's tag, which was set when the image bubble was
        // bound.
        Content content = (Content) v.getTag();
        chatCallbacks.onContentClicked(content, messageImageView);
    }

    /**
     * notifyItemChanged rebinds the row so showReaction can draw a new thumbs-up. For example, a
     * tap on message A and then on B records thumbs_up on B only.
     */
    private void onThumbsUpClick(int position, View v) {
        // thumbsUpCount is shared by every message in the adapter, so any two taps in a row record
        // a thumbs-up on the tapped message.
        thumbsUpCount++;
        if (thumbsUpCount == 2) {
            items.get(position).setReaction("thumbs_up");
            chatCallbacks.onContentLoaded(items.get(position));
            thumbsUpCount = 0;
        }
        notifyItemChanged(position);
    }

    /**
     * Acts only while the reaction image is visible. It hides the image, marks the content
     * "reverted", reports it, and on every second revert across the adapter also calls
     * onContentOpened.
     */
    private void onRevertedImageClick(ImageView emojiImageView, int position, View v) {
        if (emojiImageView.getVisibility() == View.VISIBLE) {
            Content content = items.get(position);
            emojiImageView.setVisibility(View.GONE);
            content.setReaction("reverted");
            chatCallbacks.onContentLoaded(content);
            reversedCount++;
            if (reversedCount == 2) {
                chatCallbacks.onContentOpened("reverted", content);
                reversedCount = 0;
            }
            notifyItemChanged(position);
        }
    }

    /**
     * Returns true to consume the long press, so the click listener on the same view does not fire
     * after it.
     */
    private boolean onMessageLongClick(int position, RecyclerView.ViewHolder holder, View v) {
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        messageListener.onMessageClicked(items.get(position), holder.itemView);
        return true;
    }

    private void onMessageClick(int position, RecyclerView.ViewHolder holder, View v) {
        messageListener.onMessageClicked(items.get(position), holder.itemView);
    }

    /**
     * Same counting as onThumbsUpClick, used in simpleFeedback mode. Both share thumbsUpCount, so
     * taps split across the two modes still add up.
     */
    private void onThumbsUpReaction(int position, View v) {

        thumbsUpCount++;
        if (thumbsUpCount == 2) {
            items.get(position).setReaction("thumbs_up");
            chatCallbacks.onContentLoaded(items.get(position));
            thumbsUpCount = 0;
        }
        notifyItemChanged(position);
    }

    /**
     * simpleFeedback counterpart of onRevertedImageClick, sharing the same reversedCount.
     */
    private void onRevertedReactionClick(ImageView emojiImageView, int position, View v) {
        if (emojiImageView.getVisibility() == View.VISIBLE) {
            Content content = items.get(position);
            emojiImageView.setVisibility(View.GONE);
            content.setReaction("reverted");
            chatCallbacks.onContentLoaded(content);
            reversedCount++;
            if (reversedCount == 2) {
                chatCallbacks.onContentOpened("reverted", content);
                reversedCount = 0;
            }
            notifyItemChanged(position);
        }
    }

    /**
     * Same as onMessageLongClick, with an analytics event logged before the listener is told.
     */
    private boolean onReactionLongClick(int position, RecyclerView.ViewHolder holder, View v) {
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        ChatApplication.logEventByName("MESSAGE_LONG_PRESSED");
        messageListener.onMessageClicked(items.get(position), holder.itemView);
        return true;
    }

    /**
     * Used when no MessageListener exists: it gives haptic feedback and logs, and nothing else.
     */
    private static boolean onStaticLongClick(View v) {
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        ChatApplication.logEventByName("MESSAGE_LONG_PRESSED");
        return true;
    }

    /**
     * Takes input focus, announces the row as selected, and moves accessibility focus onto it.
     */
    private static void focusHolder(RecyclerView.ViewHolder holder) {
        holder.itemView.requestFocus();
        holder.itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        holder.itemView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
    }

    /**
     * The footer row sits at items.size(), so the check matches the last real item and not the
     * footer.
     */
    public void requestAccessibilityFocus(RecyclerView.ViewHolder holder, int position) {
        // moves accessibility focus to the last item after a short delay
        if (items.size() > 0)
            if (position == items.size() - 1)
                holder.itemView.postDelayed(() -> focusHolder(holder), 500);
    }

    /**
     * The height is written to the static spacer and the footer row at items.size() is rebound. In
     * voice mode it is 700 whatever offset is passed.
     */
    public void setFooterHeight(int animationStartOffset) {
        if (useFixedContainerSize)
            spacerContent.setAnswerContainerSize(700);
        else
            spacerContent.setAnswerContainerSize(animationStartOffset);
        notifyItemChanged(items.size());
    }

    /**
     * Every condition must hold: a live build, a bot message, the last item, not loaded from
     * history, a listener present, and not yet animated. currentContent must already be the item
     * at position.
     */
    private boolean shouldAnimateTyping(int position) {
        return ChatApplication.isLiveBuild() &&
                !currentContent.isCurrentUser() &&
                items.size() - 1 == position &&
                currentContent.notFromHistory() &&
                (messageListener != null) && !currentContent.isAnimated();
    }


    private void showFeedbackCue(final TextView cueText) {
        // A cue is shown only when the remote flag shouldDisplayCues is exactly Boolean.TRUE and
        // the message has a cue. Showing it marks the content and logs CHAT_CUE_SHOWN. Until the
        // subscription status has loaded there are no flags, and no cue.
        if (SubscriptionManager.getFeedbackCues() != null && SubscriptionManager.getFeedbackCues().containsKey("shouldDisplayCues"))
            if (Boolean.TRUE.equals(SubscriptionManager.getFeedbackCues().get("shouldDisplayCues")))
                if (!TextUtils.isEmpty(currentContent.getFeedbackCue())) {
                    cueText.setVisibility(View.VISIBLE);
                    cueText.setText(currentContent.getFeedbackCue());
                    currentContent.setCueShown(true);
                    ChatApplication.logEventByName("CHAT_CUE_SHOWN");
                }
    }


    /*
    *   Displays each character slowly, mimicking a typing effect
     */
    private void typeText(TextView textView, String text) {
        textView.setText("");
        Handler handler = new Handler(Looper.getMainLooper());
        int[] currentIndex = {0}; // Using an array to pass by reference
        WeakReference<TextView> textViewRef = new WeakReference<>(textView);

        Runnable runnable = new Runnable() {
            public void run() {
                TextView textView = textViewRef.get();
                if (textView == null) {
                    return;
                }
                if (currentIndex[0] < text.length()) {
                    // Append the next character
                    String currentCharacter = String.valueOf(text.charAt(currentIndex[0]));
                    textView.append(currentCharacter);
                    currentIndex[0]++;

                    // Delay 50 milliseconds
                    handler.postDelayed(this, 50);
                }
            }
        };

        // Start the animation
        runnable.run();
    }

    /**
     * Replaces the URLSpan that Linkify adds. A tap passes the URL to onWarning and does nothing
     * for a null URL.
     */
    private class LinkSpan extends URLSpan {

        private LinkSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            String url = getURL();
            if (url != null)
                chatCallbacks.onWarning(url);
        }
    }

    /**
     * An empty reaction or "reverted" leaves the image as the layout defines it. Any other value
     * makes it visible, with a specific drawable only for thumbs_up and thumbs_down.
     */
    private void showReaction(ImageView imageView) {
        if (!TextUtils.isEmpty(currentContent.getReaction()))
            if (!currentContent.getReaction().equals("reverted")) {
                imageView.setVisibility(View.VISIBLE);
                switch (currentContent.getReaction()) {
                    case "thumbs_up":
                        imageView.setImageResource(R.drawable.thumb_up_pos);
                        break;
                    case "thumbs_down":
                        imageView.setImageResource(R.drawable.thumb_down_inactive);
                        break;
                }
            }
    }

    /**
     * Counts down from the stored millis and writes the remaining time back into timers on each
     * tick. For example 25000 shows "25 sec" and 95000 shows "01:35 min"; hours are dropped by the
     * % 3600.
     */
    private void startCountdown(final TextView message, final Content content, final String key, final int position) {
        Long time = (Long) timers.get(key);
        if (time == null)
            return;

        CountDownTimer countDownTimer = new CountDownTimer(time, 1000) {
            public void onTick(long millis) {
                isTicking = true;
                timers.put(key, millis);

                long seconds = millis / 1000;
                long m = seconds % 3600 / 60;
                long s = seconds % 60;
                // Only the last item shows a running time. A non-last item, or zero seconds,
                // stores 1L, clears the text and marks the content done, calling onDone once.
                if (seconds != 0 && position == items.size() - 1) {
                    String value = m == 0 ? String.format(Locale.getDefault(), "%02d sec", s) :
                            String.format(Locale.getDefault(), "%02d:%02d min", m, s);
                    message.setText(value);
                } else {
                    timers.put(key, 1L);
                    message.setText("");
                    if (!content.isDone()) {
                        content.setDone(true);
                        chatCallbacks.onDone();
                    }
                }
            }

            // Finishing resets the duration to 0 and stores 1L, so a later bindTimer clears the
            // label instead of restarting.
            public void onFinish() {
                isTicking = false;
                content.setDuration(0);
                timers.put(key, 1L);
                message.setText("");
                if (!content.isDone()) {
                    content.setDone(true);
                    chatCallbacks.onDone();
                }
            }
        };

        // Cancelling the earlier timer for this key stops two timers from writing the same label
        // and map entry.
        CountDownTimer previous = runningTimers.put(key, countDownTimer);
        if (previous != null)
            previous.cancel();
        countDownTimer.start();
    }

    /**
     * Ids are plain positions, so they shift whenever items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setAnimationsEnabled(boolean enabled) {
        animationsEnabled = enabled;
    }

    /**
     * Each position pops at most once, and only positions above the highest one already animated
     * qualify, so scrolling back up does not replay it.
     */
    private void animateIn(View view, int position, boolean fromUser) {
        if (animationsEnabled)
            if (position > lastAnimatedPosition && fromUser) {
                view.startAnimation(popAnimation);
                lastAnimatedPosition = position;
            }
    }

    /*
    * this setting the audio controls
     */
    private void bindAudio(View audioView, final Content content, int position) {
        final Context context = audioView.getContext();
        final SeekBar seekBar = audioView.findViewById(R.id.seekbar);
        TextView audioText = audioView.findViewById(R.id.audio_text);
        ImageView playImage = audioView.findViewById(R.id.play_icon);
        ProgressBar progressBar = audioView.findViewById(R.id.audio_progress);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(audioView.getContext(), R.color.grey),
                PorterDuff.Mode.MULTIPLY);

        // getting the audio state of the chat
        int icon = R.drawable.ic_play_audio;
        if (content.isPlaying() != null) {
            switch (content.isPlaying()) {
                case "PREPARING":
                    progressBar.setVisibility(View.VISIBLE);
                    playImage.setVisibility(View.GONE);
                    break;
                case "PLAYING":
                    progressBar.setVisibility(View.GONE);
                    playImage.setVisibility(View.VISIBLE);

                    break;
                case "Pause":
                    progressBar.setVisibility(View.GONE);
                    playImage.setVisibility(View.VISIBLE);
                    icon = R.drawable.ic_pause_audio;
                    break;
            }
        }

        // color customization
        playImage.setImageResource(icon);
        ViewUtils2.setImageTint(ContextCompat.getColor(context, R.color.colorAccent), playImage);
        seekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        seekBar.getThumb().setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        // Maximum and progress come from the content model, so a rebind restores the seek
        // position.
        seekBar.setMax(content.getProgressSeek());
        seekBar.setProgress(content.getSeekbar());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            // Dragging starts with onRefresh, and the released position goes to onPageSelected.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                chatCallbacks.onRefresh();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                chatCallbacks.onPageSelected(seekBar.getProgress());
            }
        });

        audioText.setText(content.getSeekbarText());
        // The adapter position is stored under the reaction_thump tag for onPlayClick.
        playImage.setTag(R.id.reaction_thump, position);
        playImage.setTag(content);
        playImage.setOnClickListener(v -> onPlayClick(v));

    }

    /**
     * Shape depends on neighbours. For items [bot, user, user, bot], position 1 gets the top
     * bubble because its previous item is a bot, and position 2 gets the middle one. A user item
     * at the end after another user item gets the bottom bubble.
     */
    private void setBubbleBackground(TextView bubbleTextView, int position) {
        if (position == 0)
            bubbleTextView.setBackgroundResource(R.drawable.bubble_top);
        else if (items.size() > position + 1 &&
                !items.get(position + 1).isCurrentUser() &&
                items.get(position - 1).isCurrentUser())
            bubbleTextView.setBackgroundResource(R.drawable.bubble_middle);
        else if (items.get(position - 1).isCurrentUser())
            bubbleTextView.setBackgroundResource(R.drawable.bubble_bottom);
        else
            bubbleTextView.setBackgroundResource(R.drawable.bubble_top);
    }

    //method to return the different card types
    private int getCardViewType(String subtype) {
        // For example subtype "custom" maps to 2346, which builds the SliderAdapter with true;
        // "carousel" or an empty subtype gives 2344.
        if (TextUtils.isEmpty(subtype))
            return 2344; // incase the subtype is not valid the default card will be returned
        else if (subtype.equals("custom"))
            return 2346;
        return 2344;
    }

    /*
    * Registers the countdown for a media item and starts it when it is an exercise or autoplay is on
     */
    private void bindTimer(TextView message, Content content, String key, int position) {
        // One second is added to the duration, so a 30-second item counts down from 31000 ms.
        long millis = content.getDuration() * 1000 + 1000L;

        message.setTextColor(message.getResources().getColor(R.color.timer));

        // The first bind for a key registers it and reports it with the item's last flag; later
        // binds keep the stored remaining time.
        if (!timers.containsKey(key)) {
            timers.put(key, millis);
            chatCallbacks.onStateChanged(key, content.isLast());
        }

        // Replay items register their timer but never count down.
        if (content.getType().equals("replay"))
            return;

        Long time = (Long) timers.get(key);
        // A done item, or a key holding the 1L finished marker, clears the label and stops here.
        if (time != null && (content.isDone() || time == 1)) {
            content.setDuration(0);
            message.setText("");
            return;
        }

        // Counts down only for exercises, or when the autoplay preference is on; that preference
        // defaults to true.
        if (content.isExercise() || ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.AUTOPLAY_GIF, true)) {
            startCountdown(message, content, key, position);
        }
    }



    // loading images
    private void loadPrivateImage(Content content, ImageView mediaImage) {
        // Only private images take this path; the URL resolved by StreamUtils then goes to Glide.
        if (content.isPrivateImg())
            StreamUtils.makeApiCall(content.getValue(), url -> loadGif(mediaImage, (String) url));
    }


    /**
     * asBitmap decodes a single still frame, so an animated GIF loaded here does not play.
     */
    private static void loadGif(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .into(imageView);
    }

    /**
     * Sets currentContent and rebinds everything, and each bind then overwrites currentContent
     * again.
     */
    public void replaceMessage(Content content) {
        currentContent = content;
        notifyDataSetChanged();
    }


    /**
     * Only affects later setFooterHeight calls; the current footer height stays until then.
     */
    public void setVoiceMode(boolean isFixed) {
        useFixedContainerSize = isFixed;
    }

    public void showTyping(Content content) {
        if (!typingActive) {
            // The remote-config value is used as a delay in milliseconds. If the row is not
            // removed in time, typingRunnable reports the timeout.
            handler.postDelayed(typingRunnable, FirebaseRemoteConfig.getInstance().getLong("timeout_delay"));
            if (content != null) {
                try {
                    // If cloning fails, the previous pendingContent is reused.
                    pendingContent = (Content) content.clone();
                } catch (CloneNotSupportedException e) {
                    Logger.log("EXCEPTION", e.getMessage());
                }
            }
            pendingContent.setIsTyping(true);
            // The typing row is appended after all messages, right before the footer row.
            items.add(pendingContent);
            notifyDataSetChanged();
            typingActive = true;
        }
    }

    public void removeTyping() {
        // typingActive is cleared only when pendingContent is still in the list; the timeout is
        // cancelled either way.
        if (typingActive) {
            handler.removeCallbacks(typingRunnable);
            if (items.contains(pendingContent)) {
                items.remove(pendingContent);
                typingActive = false;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as removeTyping but notifies only the removed index, so the list can animate that
     * single removal.
     */
    public void onInputStarted() {
        if (typingActive) {
            handler.removeCallbacks(typingRunnable);
            if (items.contains(pendingContent)) {
                int index = items.indexOf(pendingContent);
                items.remove(pendingContent);
                typingActive = false;
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Removes the typing row without notifying the adapter, so the caller must refresh the list
     * afterwards.
     */
    public void resetLast() {
        if (typingActive) {
            handler.removeCallbacks(typingRunnable);
            if (items.contains(pendingContent)) {
                items.remove(pendingContent);
                typingActive = false;
            }
        }
    }

    /**
     * Calls the no-argument private showTyping overload, not the public one that adds a row.
     */
    private final Runnable typingRunnable = () -> showTyping();

    /**
     * Reports the typing timeout to the callbacks as an error with a fixed message.
     */
    private void showTyping(){
        chatCallbacks.onError("typing…");
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first, so items.get is never called with items.size().
        if (isFooterPosition(position))
            return 3311;
        if (items.get(position).isTyping())
            return 2323;
        if (!TextUtils.isEmpty(items.get(position).getType())) {
            if (items.get(position).getType().equals("text"))
                return 8354;

            if (items.get(position).getType().equals("replay"))
                return 3847;

            if (items.get(position).getType().equals("banner"))
                return 3312;

            if (items.get(position).getType().equals("image_icon"))
                return 3542;

            if (items.get(position).getType().equals("cards")) {
                return getCardViewType(items.get(position).getSubType());
            }

            if (items.get(position).getType().equals("locked_cards")) {
                return 2345;
            }

            if (items.get(position).getType().equals("media") || items.get(position).getType().equals("audio")) {
                return 3342;
            }

            if (items.get(position).getType().equals("separator")) {
                return 9534;
            }

            if (items.get(position).getType().equals("ask_name")) {
                // 9090 has no case in the switch of onCreateViewHolder(), so ask_name items use the
                // default message holder.
                return 9090;
            }

            if (items.get(position).getType().equals("select_options")) {
                return 9091;
            }
        }
        // A null, empty or unrecognised type is drawn as plain text.
        return 8354;
    }

    @Override
    public int getItemCount() {
        // When showSpacer is false, one extra row is reported after the last item. That row is the
        // footer that getItemViewType() maps to 3311.
        return items.size() + (showSpacer ? 0 : 1);
    }

    /**
     * True only for the extra row that getItemCount reports past the last item.
     */
    private boolean isFooterPosition(int position) {
        return position == items.size();
    }

    /**
     * Marks the item as preparing and rebinds it, so bindAudio shows the spinner before playback
     * is requested with "Auto".
     */
    private void onPlayClick(View v) {
        final Content content = (Content) v.getTag();
        content.setPlaying("PREPARING");
        final int position = (int) v.getTag(R.id.reaction_thump);
        notifyItemChanged(position);
        chatCallbacks.onItemAction("Auto", content.getValue(), content, position);
    }

    private void onCountdownTick(final TextView message, int position) {
        // Uses currentContent at the moment the image finishes loading, with the same
        // value-plus-position key format as bindTimer.
        startCountdown(message, currentContent, currentContent.getValue() + position, position);
    }

    private boolean onVideoLongClick(View view) {
        // The tag is the Content set on the media container during bind.
        final Content content = (Content) view.getTag();
        chatCallbacks.onOpenScreen(content.getValue(), content.getSubTitle(), true);
        return true;
    }

    private void onCardClick(ChatAdapter.MessageHolder holder, View v) {
        final Content content = (Content) v.getTag();
        chatCallbacks.onContentClicked(content, holder.contentLayout);
    }

    private void onScienceClick(int position, View v) {
        // The item is read from the list at click time, by the position captured when the row was
        // bound.
        messageListener.onWhyClicked(items.get(position));
    }

    // loads the image as a bitmap, saves it and opens the share flow
    private void onShareClick(Context context, String value, BillingBaseActivity activity, String questionId, View v) {
        Glide.with(context).asBitmap().load(value).into(new CustomTarget() {

            // Logs the share with the question id as its source, then hands the file and text to
            // the activity.
            private void shareFile(File file, String text) {
                Bundle bundle = AnalyticsUtils.AnalyticsEvent.buildSourceBundle(questionId);
                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("IMAGE_SHARED", bundle));
                activity.shareImage(file, text, context);
            }

            public void onBitmapReady(Bitmap bitmap, Transition transition) {
                // The share text comes from the current item's share_intent metadata when present,
                // and from a fixed default text otherwise.
                Map<String, String> metaData = currentContent.getMetaData();
                String text = metaData != null && metaData.containsKey("share_intent") ? metaData.get("share_intent")
                        : "Gratitude, positivity, mindfulness and more! Chat with Sunny, your AI happiness buddy whenever you need. Chat with Sunny today! \nhttps://app.example/install";
                shareFile(activity.saveBitmapToCache(bitmap, "app_res.png", 100), text);
            }

            // A failed load shares nothing; only the base behaviour runs.
            @Override
            public void onLoadFailed(Drawable drawable) {
                super.onLoadFailed(drawable);
            }

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                onBitmapReady((Bitmap) resource, transition);
            }

            // Nothing to release, because the bitmap was already handed to saveBitmapToCache.
            @Override
            public void onLoadCleared(Drawable drawable) {
            }
        });
    }

    // to handle the buttons click
    View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The content and the button model come from the two tag slots set when the banner was
            // bound.
            final Content content = (Content) v.getTag(R.id.answer);
            final SliderModel.ActionButtons button = (SliderModel.ActionButtons) v.getTag();
            switch (button.getType()) {
                // Phone and locked buttons both pass the number; a type with no case is ignored.
                case "phone_number":
                case "locked":
                    chatCallbacks.onMessage(button.getNumber());
                    break;
                case "postback":
                    chatCallbacks.onEventTracked(content.getTargetUrl(), button.getPayload());
                    break;
                case "web_url":
                    chatCallbacks.onWarning((String) button.getPayload().get("url"));
                    break;
                case "science_popup":
                    chatCallbacks.onLink((String) button.getPayload().get("next_question_id"));
                    break;
                case "sms":
                    chatCallbacks.onNavigate(button.getValue(), button.getBody());
                    break;
                case "open_image":
                    chatCallbacks.onContentClicked(content, new View(v.getContext()));
                    break;
            }
        }
    };

    private void onButtonClick(View v) {
        // The button model comes from the tag set when the options row was built.
        final SliderModel.ActionButtons button = (SliderModel.ActionButtons) v.getTag();
        chatCallbacks.onActionButton(button);
    }

    private static void openPlayer(Context context, View v) {
        final Content content = (Content) v.getTag();
        // The player activity gets the whole Content, serialised under "CONTENT".
        Intent audioFragmentIntent = new Intent(context, ExoPlayer.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CONTENT", content);
        audioFragmentIntent.putExtras(bundle);
        View card = v.findViewById(R.id.audio_card);
        View layout = v.findViewById(R.id.open_fullscreen);

        // Only the audio card is passed to the scene transition, under the name "appcard".
        Pair<View, String> p1 = new Pair<>(card, "appcard");
        Pair<View, String> p2 = new Pair<>(layout, "tag_card");

        // The context must be an Activity for the cast and for the transition to work.
        Activity act = (Activity) context;
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(act, p1);
        act.startActivity(audioFragmentIntent, options.toBundle());
    }

}
