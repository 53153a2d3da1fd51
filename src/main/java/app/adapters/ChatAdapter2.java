/*
 * Turns the chat's list of DataItem messages into RecyclerView rows of nine named view types:
 * coach and user bubbles, banners, image cards, headers, booked-session cards, step lists and file
 * lists. getItemViewType picks a type from each item's type string and sender, and
 * onCreateViewHolder inflates the matching data-binding layout into a holder. onBindViewHolder
 * then fills that holder, wires button and long-press handlers, and may report the item as read.
 * Taps, long presses and retries go out through ChatActionListener, and banner buttons also use
 * PlanSettingsListener. Results such as starring come back through callbacks that update items in
 * the shared messages list and refresh rows, while animation state, the starring flag, the starred
 * selection and the pending-read list persist across binds.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.databinding.CardsItemBinding2;
import app.databinding.MessageItemBinding;
import app.databinding.ProgressCardBinding;
import app.databinding.DataItemBinding2;
import app.databinding.StepsBinding;
import app.databinding.TextRowBinding2;
import app.databinding.RecyclerBinding3;
import app.databinding.LinearLayoutBinding;
import app.databinding.TextBinding2;
import app.holders.BannerHolder;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.CoachDataModel;
import bot.touchkin.model.DataItem;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.SliderModel;
import bot.touchkin.ui.settings.PlanSettingsListener;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ObjectCallback;
import bot.touchkin.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatAdapter2 extends RecyclerView.Adapter {
    // View types returned by getItemViewType
    private static final int VIEW_TYPE_ACTION_CARD = 1123;
    /**
     * User bubbles: sender "user" items with no type, plus action_card items whose sender is not
     * "coach".
     */
    private static final int VIEW_TYPE_USER_MESSAGE = 1124;
    /**
     * Step lists, built row by row in StepsHolder.bindSteps.
     */
    private static final int VIEW_TYPE_STEPS = 1432;
    private static final int VIEW_TYPE_BANNER = 3312;
    /**
     * Image and center_image items share ImageItemViewHolder and the same bind branch; they differ
     * only in this number.
     */
    private static final int VIEW_TYPE_IMAGE = 3313;
    private static final int VIEW_TYPE_HEADER = 3315;
    /**
     * Type for "center_image" items.
     */
    private static final int VIEW_TYPE_DDT = 3316;
    /**
     * Type for "booked_session" items; onCreateViewHolder has no explicit branch for it, so it
     * falls to the final else and gets a CardHolder.
     */
    private static final int VIEW_TYPE_SESSION_CARD = 3317;
    /**
     * File items, each rendered as a nested list through a fresh DocumentAdapter.
     */
    private static final int VIEW_TYPE_FILE = 3320;

    /**
     * Contextual action bar callback for the message selection; starredItems is the selection it
     * reads and clears.
     */
    private final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_chat, menu);
            // Menu index 1 of menu_chat is hidden in this mode, so the inflated menu needs at
            // least two items or getItem throws.
            menu.getItem(1).setVisible(false);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed on refresh.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The item is matched by its title text, so this depends on the menu title being
            // exactly "Delete".
            if (item.getTitle().equals("Delete")) {
                // The whole messages list is passed together with the first starred item;
                // finishing the mode then runs onDestroyActionMode.
                chatListener.deleteItems(messages, starredItems.get(0));
                mode.finish();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Tearing down the mode empties the selection and rebinds every row, which hides the
            // icons that image rows show for items in starredItems.
            animating = false;
            starredItems.clear();
            notifyDataSetChanged();
        }
    };
    /**
     * Set once the first item with isAnimate is bound and never cleared, so from then on every
     * newly reached position animates in.
     */
    boolean animationStarted = false;
    private ChatActionListener chatListener;
    private PlanSettingsListener settingsListener;
    private List<DataItem> messages;
    /**
     * True while a star request started by a long press is pending; it blocks restarting the
     * highlight transition and is cleared in applyStar.
     */
    private boolean isStarring;
    private boolean animating = false;
    /**
     * Selection used by the action mode; image rows show their icon for items in this list,
     * matched with List.contains.
     */
    private List<DataItem> starredItems = new ArrayList<>();
    /**
     * Items whose read state was already recorded elsewhere; addUnread fills it, and
     * onBindViewHolder consumes entries by id instead of calling markAsRead. The synchronized
     * wrapper makes each single add and remove call synchronized.
     */
    private List<DataItem> pendingReadItems = Collections.synchronizedList(new ArrayList<>());
    /**
     * Scales from half to full size around the view's left-bottom corner (pivot 0 on X, 1.0 on Y,
     * relative to itself); the duration is set in the constructor.
     */
    private ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f,
            ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
    private ObjectCallback mediaCallback;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastAnimatedPosition = -1;

    /**
     * The list returned by getCleanData becomes the adapter's backing list, so anything that
     * changes it must notify the adapter.
     */
    public ChatAdapter2(CoachDataModel response, ChatActionListener listener) {
        messages = response.getCleanData();
        scaleAnimation.setDuration(350L);
        chatListener = listener;
    }

    /**
     * Animates each position only the first time it is reached going forward. With rows 0 to 4
     * bound, lastAnimatedPosition is 4, so scrolling back to 2 shows it at once, while binding 5
     * hides it and fades it in after the delay. The delay is read from the remote config key
     * coach_view_animate_time and is taken as milliseconds by postDelayed.
     */
    private void animateItem(RecyclerView.ViewHolder viewHolder, int position) {
        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            viewHolder.itemView.setVisibility(View.INVISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed(() -> showAfterDelay(viewHolder), FirebaseRemoteConfig.getInstance().getLong("coach_view_animate_time"));
        }
    }

    /**
     * Runs on the main looper after the delay; it makes the row visible and then passes 700 to
     * AppUtils.fadeIn as the fade length.
     */
    private static void showAfterDelay(RecyclerView.ViewHolder holder) {
        holder.itemView.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(holder.itemView, 700);
    }

    /**
     * Banner button handler. The PlansModel.Item comes from the tag set at bind time, and nothing
     * happens unless a PlanSettingsListener has been set. Only the first button decides: web_url
     * sends its URL and token type to showMessage, and take_consent, open_external_app and
     * book_session forward the type to onActionButton. Any other type, or no buttons at all, calls
     * onItemChanged(planItem, false, false).
     */
    private void onWebButtonClick(DataItem item, View view) {
        PlansModel.Item planItem = (PlansModel.Item) view.getTag();
        if (settingsListener != null) {
            if (planItem.getButtons() != null && planItem.getButtons().size() > 0 && planItem.getButtons().get(0).getType().equals("web_url")) {
                SliderModel.ActionButtons buttonItem = planItem.getButtons().get(0);
                settingsListener.showMessage(buttonItem.getUrl(), buttonItem.getTokenType());
            } else if (planItem.getButtons() != null && planItem.getButtons().size() > 0
                    && (planItem.getButtons().get(0).getType().equals("take_consent")
                    || planItem.getButtons().get(0).getType().equals("open_external_app")
                    || planItem.getButtons().get(0).getType().equals("book_session"))) {
                chatListener.onActionButton(item, planItem.getButtons().get(0).getType());
            } else settingsListener.onItemChanged(planItem, false, false);
        }
    }

    /**
     * Chip handler for coach cards: the button comes from the view's default tag and its DataItem
     * from R.id.tag, both set in the bind loop.
     */
    private void onButtonClick(View view) {
        CardsItem.Buttons buttons = (CardsItem.Buttons) view.getTag();
        DataItem dataItem = (DataItem) view.getTag(R.id.tag);
        chatListener.onButtonClicked(buttons, dataItem);
    }

    public void setSettingsListener(PlanSettingsListener settingsListener) {
        this.settingsListener = settingsListener;
    }

    public void setMediaCallback(ObjectCallback callback) {
        mediaCallback = callback;
    }

    /**
     * Asks the listener to retry the item and hides the avatar image, which bind shows for items
     * flagged as not sent.
     */
    private void onNotSendClick(DataItem item, ActionCardHolder holder, View view) {
        chatListener.retryItem(item);
        holder.binding.avatarImage.setVisibility(View.GONE);
    }

    /**
     * Queues an item so that its next bind marks it read locally instead of calling markAsRead.
     */
    public void addUnread(DataItem dataItem) {
        pendingReadItems.add(dataItem);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Checks the type string first, in a fixed order, then falls back to the sender. An
     * action_card from sender "coach" becomes a coach card, and from any other sender a user
     * bubble. With an empty or null type, sender "user" gives a user bubble and "coach" a coach
     * card. Any other sender returns the position itself; onCreateViewHolder turns that into a
     * CardHolder, and onBindViewHolder returns early for it in its default branch.
     */
    @Override
    public int getItemViewType(int position) {
        if ((!TextUtils.isEmpty(messages.get(position).getType()) && messages.get(position).getType().equals("banner"))) {
            return VIEW_TYPE_BANNER;
        } else if (!TextUtils.isEmpty(messages.get(position).getType()) && messages.get(position).getType().equals("image")) {
            return VIEW_TYPE_IMAGE;
        } else if (!TextUtils.isEmpty(messages.get(position).getType()) && messages.get(position).getType().equals("center_image")) {
            return VIEW_TYPE_DDT;
        } else if (!TextUtils.isEmpty(messages.get(position).getType()) && messages.get(position).getType().equals("header")) {
            return VIEW_TYPE_HEADER;
        } else if ((!TextUtils.isEmpty(messages.get(position).getType()) && messages.get(position).getType().equals("action_card")) && messages.get(position).getSenderType().equals("coach")) {
            return VIEW_TYPE_ACTION_CARD;
        } else if ((!TextUtils.isEmpty(messages.get(position).getType()) && messages.get(position).getType().equals("action_card"))) {
            return VIEW_TYPE_USER_MESSAGE;
        } else if (!TextUtils.isEmpty(messages.get(position).getType()) && messages.get(position).getType().equals("booked_session")) {
            return VIEW_TYPE_SESSION_CARD;
        } else if (!TextUtils.isEmpty(messages.get(position).getType()) && messages.get(position).getType().equals("steps")) {
            return VIEW_TYPE_STEPS;
        } else if (!TextUtils.isEmpty(messages.get(position).getType()) && messages.get(position).getType().equals("file")) {
            return VIEW_TYPE_FILE;
        }
        // Reached only when the type is empty or matches none of the names above.
        switch (messages.get(position).getSenderType()) {
            case "user":
                return VIEW_TYPE_USER_MESSAGE;
            case "coach":
                return VIEW_TYPE_ACTION_CARD;
            default:
                return position;
        }

    }

    /**
     * Binds in three stages: start the entrance animation if needed, fill the holder for its view
     * type, then handle the read state. The read stage is skipped when a branch returns early,
     * which happens for any type reaching the default branch with a holder that is not an
     * ActionCardHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        DataItem item = messages.get(position);
        // One item with isAnimate turns on animationStarted; after that every bind goes through
        // animateItem, whose position check limits animation to new positions.
        if (item.isAnimate() || animationStarted) {
            animationStarted = true;
            animateItem(holder, position);
        }

        // Long-press starring is wired only for the two bubble types.
        if (viewType == VIEW_TYPE_ACTION_CARD || viewType == VIEW_TYPE_USER_MESSAGE) {
            bindLongClick(item, holder, position);
        }
        // Only the banner branch uses planItem.
        final PlansModel.Item planItem = item.getItem();
        switch (viewType) {
            case VIEW_TYPE_BANNER:

                final BannerHolder bannerHolder = (BannerHolder) holder;
                AppUtils.loadImage(bannerHolder.imageView, planItem.getImageUrl(), true);
                bannerHolder.titleView.setText(planItem.getTitle());
                bannerHolder.subtitleView.setText(planItem.getSubtitle());
                bannerHolder.descriptionView.setText(planItem.getDescription());
                bannerHolder.actionButton.setVisibility(View.VISIBLE);

                // The first button's title is used only for web_url and postback buttons;
                // otherwise the label falls back to the book_now string.
                if (planItem.getButtons() != null && planItem.getButtons().size() > 0 &&
                        (planItem.getButtons().get(0).getType().equals("web_url") ||
                                planItem.getButtons().get(0).getType().equals("postback"))) {
                    bannerHolder.actionButton.setText(planItem.getButtons().get(0).getTitle());

                } else {
                    bannerHolder.actionButton.setText(bannerHolder.itemView.getContext().getResources().getString(R.string.book_now));
                }
                // onWebButtonClick reads the plan item back from this tag.
                bannerHolder.actionButton.setTag(planItem);
                bannerHolder.actionButton.setOnClickListener(view -> onWebButtonClick(item, view));
                bannerHolder.secondaryView.setVisibility(View.GONE);
                break;
            case VIEW_TYPE_SESSION_CARD:
                CardHolder cardHolder = (CardHolder) holder;
                cardHolder.bind(item.getCardsItem());
                break;
            case VIEW_TYPE_HEADER:
                HeaderHolder nHolder = (HeaderHolder) holder;
                nHolder.bind(item.getMessage());
                break;
            // User bubbles and any unrecognised view type land here; the instanceof check lets
            // only an ActionCardHolder through.
            case VIEW_TYPE_USER_MESSAGE:
            default:
                if (holder instanceof ActionCardHolder) {
                    ActionCardHolder actionCardHolder = (ActionCardHolder) holder;
                    // The not-sent marker and the retry tap are set only on API 17 and above, and
                    // the retry listener covers the whole row.
                    if (item.isNotSend() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        actionCardHolder.binding.avatarImage.setVisibility(View.VISIBLE);
                        actionCardHolder.itemView.setOnClickListener(view -> onNotSendClick(item, actionCardHolder, view));
                    }
                    // With buttons, the status layout stretches to full width and the message row
                    // is rebuilt with one chip per button. The row is emptied first so that
                    // rebinding does not stack duplicate chips.
                    if (item.getButtons() != null && item.getButtons().size() > 0) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        actionCardHolder.binding.statusLayout.setLayoutParams(params);
                        actionCardHolder.binding.messageRow.removeAllViews();
                        for (CardsItem.Buttons buttonItem : item.getButtons()) {
                            TextRowBinding2 subButtonBinding = DataBindingUtil.inflate(LayoutInflater.from(actionCardHolder.binding.messageRow.getContext()), R.layout.text_row, actionCardHolder.binding.messageRow, false);
                            actionCardHolder.binding.messageRow.addView(subButtonBinding.getRoot());
                            subButtonBinding.container.setBackgroundResource(R.drawable.chips_bg);
                            subButtonBinding.setText(buttonItem.getTitle());
                            subButtonBinding.textView.setTextColor(ContextCompat.getColor(subButtonBinding.textView.getContext(), R.color.colorPrimary));
                            // The button and its DataItem travel as two tags that
                            // onCardButtonClick reads back.
                            subButtonBinding.container.setTag(buttonItem);
                            subButtonBinding.container.setTag(R.id.tag, item);
                            subButtonBinding.container.setOnClickListener(view -> onCardButtonClick(view));
                        }
                    } else {
                        // Without buttons, the row is cleared and the status layout shrinks to
                        // wrap its content.
                        actionCardHolder.binding.messageRow.removeAllViews();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        actionCardHolder.binding.statusLayout.setLayoutParams(params);
                    }
                    actionCardHolder.bind(item);
                    // Messages over 500 characters get the rounded_corner7 background and shorter
                    // ones rounded_corner3: a 501-character message takes the first path, and one
                    // of exactly 500 characters takes the second. The cast requires that drawable
                    // to be a GradientDrawable.
                    if (item.getMessage().length() > 500) {
                        actionCardHolder.binding.statusLayout.setBackground(null);
                        GradientDrawable blue = (GradientDrawable) ContextCompat.getDrawable(actionCardHolder.binding.statusLayout.getContext(), R.drawable.rounded_corner7);
                        actionCardHolder.binding.statusLayout.setBackground(blue);
                    } else {
                        actionCardHolder.binding.statusLayout.setBackground(null);
                        actionCardHolder.binding.statusLayout.setBackground(ContextCompat.getDrawable(actionCardHolder.binding.statusLayout.getContext(), R.drawable.rounded_corner3));
                    }

                } else {
                    // Leaves before the read stage.
                    return;
                }
                break;
            case VIEW_TYPE_DDT:
            case VIEW_TYPE_IMAGE:
                ImageItemViewHolder viewHolder = (ImageItemViewHolder) holder;
                // Starred rows show the icon; the else branch hides it so that a reused holder
                // does not keep a stale icon.
                if (starredItems.contains(item)) {
                    viewHolder.binding.icon.setVisibility(View.VISIBLE);
                } else viewHolder.binding.icon.setVisibility(View.GONE);
                // Deleted items show only the title view, with the left icon, progress bar and
                // close icon hidden, and they skip bindItem and the position tag.
                if (messages.get(position).getDeleted()) {
                    viewHolder.binding.leftIcon.setVisibility(View.GONE);
                    viewHolder.binding.progressBar.setVisibility(View.GONE);
                    viewHolder.binding.closeIcon.setVisibility(View.GONE);
                    viewHolder.binding.titleView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.bindItem(item);
                    viewHolder.itemView.setTag(position);
                }
                break;
            case VIEW_TYPE_ACTION_CARD:
                // bind sets the data item; chips, links and background are then applied on top,
                // and executePendingBindings at the end applies the binding at once.
                CoachCardHolder coachCardHolder = (CoachCardHolder) holder;
                coachCardHolder.bind(item);
                // Same chip layout as the user bubble, except the chips keep their layout's
                // default look and route to onButtonClick.
                if (item.getButtons() != null && item.getButtons().size() > 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    coachCardHolder.binding.bodyLayout.setLayoutParams(params);
                    coachCardHolder.binding.containerLayout.removeAllViews();
                    for (CardsItem.Buttons buttonItem : item.getButtons()) {
                        TextRowBinding2 subButtonBinding = DataBindingUtil.inflate(LayoutInflater.from(coachCardHolder.binding.containerLayout.getContext()), R.layout.text_row, coachCardHolder.binding.containerLayout, false);
                        coachCardHolder.binding.containerLayout.addView(subButtonBinding.getRoot());
                        subButtonBinding.setText(buttonItem.getTitle());
                        subButtonBinding.container.setTag(buttonItem);
                        subButtonBinding.container.setTag(R.id.tag, item);
                        subButtonBinding.container.setOnClickListener(view -> onButtonClick(view));
                    }
                } else {
                    coachCardHolder.binding.containerLayout.removeAllViews();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    coachCardHolder.binding.bodyLayout.setLayoutParams(params);
                }
                String message = item.getMessage();
                // Only messages containing http are relinked. Linkify marks web URLs, then each
                // URLSpan is swapped for a LinkSpan over the same start and end so that taps reach
                // LinkSpan.onClick.
                if (!TextUtils.isEmpty(message) && message.contains("http")) {
                    final SpannableString spannableString = new SpannableString(message);
                    Linkify.addLinks(spannableString, Linkify.WEB_URLS);
                    URLSpan[] existingUrlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
                    for (URLSpan existingUrlSpan : existingUrlSpans) {
                        LinkSpan linkSpan = new LinkSpan(existingUrlSpan.getURL());
                        spannableString.setSpan(linkSpan, spannableString.getSpanStart(existingUrlSpan), spannableString.getSpanEnd(existingUrlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Removing the original span leaves a single clickable span per URL.
                        spannableString.removeSpan(existingUrlSpan);
                    }
                    // LinkMovementMethod is what delivers taps on the spans to their onClick.
                    coachCardHolder.binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
                    coachCardHolder.binding.titleText.setText(spannableString, TextView.BufferType.SPANNABLE);
                }
                // Uses the same 500-character threshold as user bubbles to choose rounded_corner6
                // or rounded_corner_white; a null message takes the second path.
                if (item.getMessage() != null && item.getMessage().length() > 500) {
                    coachCardHolder.binding.bodyLayout.setBackground(null);
                    GradientDrawable white = (GradientDrawable) ContextCompat.getDrawable(coachCardHolder.binding.bodyLayout.getContext(), R.drawable.rounded_corner6);
                    coachCardHolder.binding.bodyLayout.setBackground(white);
                } else {
                    coachCardHolder.binding.bodyLayout.setBackground(null);
                    coachCardHolder.binding.bodyLayout.setBackground(ContextCompat.getDrawable(coachCardHolder.binding.bodyLayout.getContext(), R.drawable.rounded_corner_white));
                }
                coachCardHolder.binding.executePendingBindings();
                break;
            case VIEW_TYPE_STEPS:
                // Step rows are built from the whole list and the position so that click handlers
                // can look the step up later.
                if(holder instanceof StepsHolder){
                    StepsHolder stepsHolder = (StepsHolder)holder;
                    stepsHolder.bindSteps(messages,position, chatListener);
                }
                break;
            case VIEW_TYPE_FILE:
                FileHolder fileHolder = (FileHolder) holder;
                // A new DocumentAdapter is created on every bind for the item's content, with
                // chatListener as its action callback.
                DocumentAdapter fileContentAdapter = new DocumentAdapter(item.getContent());
                fileHolder.binding.recyclerView.setAdapter(fileContentAdapter);
                fileHolder.binding.recyclerView.setLayoutManager(new LinearLayoutManager(fileHolder.itemView.getContext()));
                fileContentAdapter.setActionCallback(chatListener);
                break;
        }
        // Items already marked read locally are skipped; the others are reported to the listener
        if (viewType != VIEW_TYPE_USER_MESSAGE) {
            // Runs for every type except user bubbles, and only for items not yet read.
            if (!item.getIsRead()) {
                // A queued entry with the same id marks the item read locally and is removed.
                // Returning right after the removal ends the loop, so the changed list is not
                // iterated further and markAsRead is not called.
                for (DataItem item1 : pendingReadItems) {
                    if (item1.getId().equals(item.getId())) {
                        item.setIsRead(true);
                        pendingReadItems.remove(item1);
                        return;
                    }
                }
                // No queued entry matched, so the listener is told.
                chatListener.markAsRead(item);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_USER_MESSAGE) {
            MessageItemBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.message_item, parent, false);
            return new ActionCardHolder(itemBinding);
        } else if (viewType == VIEW_TYPE_ACTION_CARD) {
            DataItemBinding2 itemBinding = DataBindingUtil.inflate(inflater, R.layout.data_item, parent, false);
            return new CoachCardHolder(itemBinding);
        } else if (viewType == VIEW_TYPE_BANNER) {
            // The banner uses plain inflation because BannerHolder takes a View.
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_native_banner, parent, false);
            return new BannerHolder(root);
        } else if (viewType == VIEW_TYPE_DDT || viewType == VIEW_TYPE_IMAGE) {
            ProgressCardBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.progress_card, parent, false);
            return new ImageItemViewHolder(itemBinding);
        } else if (viewType == VIEW_TYPE_HEADER) {
            TextBinding2 textBinding = DataBindingUtil.inflate(inflater, R.layout.text, parent, false);
            return new HeaderHolder(textBinding);
        } else if(viewType == VIEW_TYPE_STEPS){
            LinearLayoutBinding binding = DataBindingUtil.inflate(inflater, R.layout.linear_layout, parent, false);
            return new StepsHolder(binding);
        } else if(viewType == VIEW_TYPE_FILE){
            RecyclerBinding3 binding = DataBindingUtil.inflate(inflater, R.layout.recycler_binding, parent, false);
            return new FileHolder(binding);
        } else {
            CardsItemBinding2 cardsBinding = DataBindingUtil.inflate(inflater, R.layout.cards_item, parent, false);
            return new CardHolder(cardsBinding);
        }
    }

    /**
     * Same lookup as onButtonClick, used by the user-bubble chips.
     */
    private void onCardButtonClick(View view) {
        CardsItem.Buttons buttons = (CardsItem.Buttons) view.getTag();
        DataItem dataItem = (DataItem) view.getTag(R.id.tag);
        chatListener.onButtonClicked(buttons, dataItem);
    }

    /**
     * Completes a star request: the Boolean result becomes the item's starred flag, the starring
     * flag is released, the row gets a peach background, and notifyItemChanged rebinds it.
     */
    private void applyStar(int position, View view, Boolean finalIsStarred) {
        (messages.get(position)).setStarred(finalIsStarred);
        isStarring = false;
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.peach));
        notifyItemChanged(position);
    }

    /**
     * Logs the long press. If no star request is running, it plays a 200 ms background transition
     * from peach to silver on the pressed view and marks a request as running. The position comes
     * from the tag set in bindLongClick, and starItem hands its result back to applyStar.
     * Returning false leaves the long click unconsumed.
     */
    private boolean onLongPress(RecyclerView.ViewHolder holder, DataItem item, View view) {
        ChatApplication.logEventByName("T_LONG_PRESSED_CHAT");
        if (!isStarring) {
            isStarring = true;
            view.clearAnimation();
            view.setBackground(null);
            ColorDrawable[] color = {new ColorDrawable(ContextCompat.getColor(holder.itemView.getContext(), R.color.peach)), new ColorDrawable(ContextCompat.getColor(holder.itemView.getContext(), R.color.silver))};
            TransitionDrawable trans = new TransitionDrawable(color);
            view.setBackground(trans);
            trans.startTransition(200);
        }
        final int position = (int) view.getTag();
        chatListener.starItem(item, result -> applyStar(position, view, (Boolean) result));
        return false;
    }

    /**
     * The long-press target is the content layout for user bubbles, the body layout for coach
     * cards, and the whole row otherwise; the position is stored on it as a tag for onLongPress.
     */
    private void bindLongClick(DataItem item, RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;

        if (holder instanceof ActionCardHolder) {
            view = ((ActionCardHolder) holder).binding.contentLayout;
        } else if (holder instanceof CoachCardHolder) {
            view = ((CoachCardHolder) holder).binding.bodyLayout;
        }
        view.setTag(position);

        view.setOnLongClickListener(view1 -> onLongPress(holder, item, view1));
    }

    /**
     * Everything the adapter asks the chat screen to do: report reads, delete, star, retry, and
     * handle button, action and step choices.
     */
    public interface ChatActionListener {
        void markAsRead(final DataItem item);

        void deleteItems(List<DataItem> items, DataItem item);

        void openUrl(String url, String title, boolean btnClicked);

        void onActionButton(DataItem item, String actionType);

        /**
         * The callback receives a Boolean, which applyStar uses as the new starred flag.
         */
        void starItem(DataItem item, ObjectCallback callback);

        void retryItem(DataItem item);

        void onButtonClicked(CardsItem.Buttons buttons, DataItem item);

        void onStepSelected(DataItem.Steps step);
    }

    /**
     * Header row; its title binding is applied immediately.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextBinding2 binding;

        public HeaderHolder(TextBinding2 textBinding) {
            super(textBinding.getRoot());
            binding = textBinding;
        }

        void bind(String message) {
            binding.setTitle(message);
            binding.executePendingBindings();
        }
    }

    public static class CoachCardHolder extends RecyclerView.ViewHolder {
        DataItemBinding2 binding;

        public CoachCardHolder(DataItemBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Marked not recyclable, so RecyclerView does not reuse this holder for other
            // positions.
            setIsRecyclable(false);
        }

        void bind(DataItem response) {
            // Does not execute pending bindings; onBindViewHolder does that after styling.
            binding.setDataItem(response);
        }
    }

    public static class ActionCardHolder extends RecyclerView.ViewHolder {
        MessageItemBinding binding;

        public ActionCardHolder(MessageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Like coach cards, this holder is not reused by RecyclerView.
            setIsRecyclable(false);
        }

        void bind(DataItem item) {
            binding.setItem(item);
            binding.executePendingBindings();
        }
    }

    static class StepsHolder extends RecyclerView.ViewHolder {
        LinearLayoutBinding binding;

        public StepsHolder(LinearLayoutBinding b){
            super(b.getRoot());
            binding = b;
        }

        /**
         * Rebuilds the layout on each bind: a caption header with the item's title, or empty text
         * if it has none, followed by one steps row per next step.
         */
        public void bindSteps(List<DataItem> dataItemList, int position, ChatActionListener listener){
            LayoutInflater inflater = LayoutInflater.from(binding.rootLayout.getContext());
            Context context = binding.rootLayout.getContext();
            List<DataItem.Steps> steps = dataItemList.get(position).getNextSteps();
            binding.rootLayout.removeAllViews();
            TextView textView = new TextView(context);
            textView.setPadding(70,70,50,30);
            textView.setTextSize(12);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textView.setLetterSpacing(0.1f);
            }
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.snow));
            textView.setText(!TextUtils.isEmpty(dataItemList.get(position).getTitle()) ? dataItemList.get(position).getTitle() : "");
            ViewUtils.applyCaptionFont(textView);
            textView.setTextColor(ContextCompat.getColor(context, R.color.black90));
            binding.rootLayout.addView(textView);
            for(int i = 0; i < steps.size(); i++){
                DataItem.Steps step = steps.get(i);
                StepsBinding stepsBinding = DataBindingUtil.inflate(inflater, R.layout.steps, binding.rootLayout, false);
                stepsBinding.setSteps(step);
                stepsBinding.container.setPadding(50, 10, 50, 10);
                // The last row gets a bottom padding of 70 instead of 10.
                if(i == steps.size() -1) stepsBinding.container.setPadding(50,10,50,70);
                // The row's checked flag follows the app-wide night mode setting.
                stepsBinding.setChecked(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);
                // Highlighted steps use onyx when their icon state is current and the accent color
                // otherwise; other steps use silverChalice.
                if(step.isHighlighted()){
                    stepsBinding.subtitleView.setTextColor(step.getIconState().equals("current") ? ContextCompat.getColor(context, R.color.onyx) : ContextCompat.getColor(context, R.color.colorAccent));
                } else stepsBinding.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.silverChalice));
                // The whole row is clickable when the step has a cta with an action; otherwise
                // only its subtitle is.
                View clickedTarget = step.getCta() != null && step.getCta().getAction() != null ? stepsBinding.root : stepsBinding.subtitleView;
                // onStepClicked reads back the item position stored on the click target and the
                // step index stored on the icon.
                clickedTarget.setTag(position);
                stepsBinding.iconView.setTag(i);
                clickedTarget.setOnClickListener(view -> onStepClicked(stepsBinding, listener, dataItemList, view));
                binding.rootLayout.addView(stepsBinding.getRoot());
            }
            binding.rootLayout.setPadding(0,100,0,100);
        }

        /**
         * Looks the step up at click time: with position 7 and step index 2, it sends
         * dataItemList.get(7).getNextSteps().get(2) to onStepSelected.
         */
        private static void onStepClicked(StepsBinding binding, ChatActionListener listener, List<DataItem> dataItemList, View view) {
            int position = (int) view.getTag();
            int stepPosition = (int) binding.iconView.getTag();
            listener.onStepSelected(dataItemList.get(position).getNextSteps().get(stepPosition));
        }
    }

    public static class FileHolder extends RecyclerView.ViewHolder {
        RecyclerBinding3 binding;

        public FileHolder(RecyclerBinding3 b){
            super(b.getRoot());
            binding = b;
            // Not reused by RecyclerView, so each file item keeps its own holder.
            setIsRecyclable(false);
        }
    }

    /**
     * Used for booked-session cards and for any unknown view type.
     */
    public static class CardHolder extends RecyclerView.ViewHolder {
        CardsItemBinding2 binding;

        public CardHolder(CardsItemBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(CardsItem response) {
            binding.setCardsItem(response);
        }
    }

    /**
     * Replaces the Linkify spans in coach messages; a tap passes the URL to
     * AppUtils.showFullScreenImage instead of following the default URLSpan behaviour.
     */
    private class LinkSpan extends URLSpan {
        private LinkSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            String url = getURL();
            if (url != null) {
                // The widget's context must be a FragmentActivity for this cast to succeed.
                AppUtils.showFullScreenImage(url, ((FragmentActivity) widget.getContext()).getSupportFragmentManager(), true);
            }
        }
    }

}
