/*
 * Builds a journey timeline as a flat list: one header row for each calendar key, followed by that
 * key's sessions once they are loaded. As rows come on screen, a header whose sessions are still
 * unloaded asks the JourneyListener to load them. The caller then hands the results to
 * insertSessionItems, which splices them in after the header. Row types come from each item's type
 * string, and a shared loader item can be added and removed around a position. Attach-time
 * animations are paused during an insertion and resume once the row three places past the header
 * attaches.
 */
package app.adapters;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import app.databinding.ModelBinding;
import app.databinding.ModelCardBinding;
import app.viewholders.TextItemViewHolder;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.JourneyItemModel;
import bot.touchkin.model.JourneyModel;
import bot.touchkin.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class JourneyAdapter extends RecyclerView.Adapter {
    /**
     * Raw list whose elements are cast to BaseModel or JourneyItemModel where they are read.
     */
    private List items = new ArrayList<>();
    private JourneyModel.SessionSummary summary;
    private AnimationSet pulseAnimation;
    private JourneyListener listener;
    /**
     * Position at which paused entry animations turn back on; it is set by insertSessionItems.
     */
    private int pendingPosition;
    private boolean animateItems = true;
    private Map summaries;
    /**
     * One static loader row shared by every adapter instance. Its type "loader" is not matched in
     * getItemViewType, so it is shown as a label row.
     */
    private static JourneyItemModel LOADER_ITEM = new JourneyItemModel();
    Context context;

    static {
        LOADER_ITEM.setType("loader");
    }

    public interface JourneyListener {
        void loadSummaries(String date, Map stringStringMap, int position);

        void onItemSelected(BaseModel model, int position);
    }

    /**
     * Example: calendar [A, B] with summaries {A: [s1, s2]} gives [header A, s1, s2, header B].
     * Header rows have type "HEADER" and fall to the label type.
     */
    public JourneyAdapter(Context context, JourneyModel.SessionSummary summary) {
        this.summary = summary;
        this.summaries = summary.getSummaries();
        this.context = context;
        initAnimations();

        if (summary.getCalendar() != null) {
            for (String key : summary.getCalendar()) {
                BaseModel header = new JourneyItemModel();
                header.setTitle(key);
                header.setType("HEADER");
                items.add(header);


                if (summary.getSummaries().containsKey(key)) {
                    items.addAll(summary.getSummaries().get(key));
                }
            }
        }
    }


    public void insertSessionItems(int headerPosition,
                                   String key, Map summaries) {
        animateItems = false;
        // Entry animations stop here and resume when the holder at headerPosition + 3 attaches.
        // For a header at 4, that is row 7.
        pendingPosition = headerPosition + 3;

        if (summaries.get(key) != null && ((List) summaries.get(key)).size() > 0) {
            this.summary.getSummaries().put(key, (List) summaries.get(key));
            // The key's list is inserted right after its header, also when the header is the last
            // item.
            List sessions = (List) summaries.get(key);
            items.addAll(headerPosition + 1, sessions);
            notifyItemChanged(headerPosition);
            notifyItemRangeInserted(headerPosition + 1, sessions.size());
        } else {
            // With no sessions, the key is dropped from both the calendar and the string-object
            // map, so onViewAttachedToWindow stops requesting it. The header row itself stays in
            // items.
            this.summary.getCalendar().remove(key);
            this.summary.getStringObjectMap().remove(key);
        }
    }

    private void animateLoader(final View loader) {
        if (pulseAnimation == null) {
            initAnimations();
        }
        // Any running animation on the view is reset and cancelled before the shared pulse
        // animation is restarted on it.
        if (loader.getAnimation() != null) {
            loader.getAnimation().reset();
            loader.getAnimation().cancel();
        }
        loader.clearAnimation();
        loader.startAnimation(this.pulseAnimation);
    }

    /**
     * A loader at the end is reported removed. A loader anywhere else triggers a full refresh.
     */
    public void removeLoader() {
        if (items.contains(LOADER_ITEM)) {
            // The index is taken before removal; if it then equals the new size, the loader was
            // the last row.
            int position = items.indexOf(LOADER_ITEM);
            items.remove(LOADER_ITEM);
            if (items.size() == position) {
                notifyItemRemoved(position);
            } else {
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Builds a pulse that scales between 0.99 and 1 around the centre and fades alpha between 0.9
     * and 1.1. Both parts repeat forever, reversing direction, over 1500 ms and with a shared
     * interpolator.
     */
    private void initAnimations() {
        ScaleAnimation growAnim = new ScaleAnimation(
                0.99f, 1.f, 0.99f, 1.f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        growAnim.setRepeatCount(-1);
        growAnim.setRepeatMode(Animation.REVERSE);

        AlphaAnimation alphaAnim = new AlphaAnimation(0.9f, 1.1f);
        alphaAnim.setRepeatCount(-1);
        alphaAnim.setRepeatMode(Animation.REVERSE);

        pulseAnimation = new AnimationSet(true);
        pulseAnimation.addAnimation(alphaAnim);
        pulseAnimation.addAnimation(growAnim);
        pulseAnimation.setDuration(1500);
    }


    /**
     * Hands the model tagged on the tapped view, and the position captured at bind time, to the
     * listener, if one is set.
     */
    private void onCardClick(int position, View view) {
        BaseModel model = (BaseModel) view.getTag();

        if (listener != null)
            listener.onItemSelected(model, position);
    }


    private void onSessionClick(int position, View view) {
        BaseModel model = (BaseModel) view.getTag();

        if (listener != null) {
            listener.onItemSelected(model, position);
        }
    }

    public void setListener(JourneyListener listener) {
        this.listener = listener;
    }

    public void addLoader(int position) {
        // With 5 items, position 4 appends at index 5 and position 2 inserts at index 3. Position
        // 7 adds nothing and sends no notification.
        if (position + 1 == getItemCount()) {
            items.add(LOADER_ITEM);
        } else if (position + 1 < getItemCount()) {
            items.add(position + 1, LOADER_ITEM);
        } else {
            return;
        }
        notifyItemInserted(items.indexOf(LOADER_ITEM));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Items whose type is null, including every item when the list is empty, default to "",
        // and so to the label type.
        String type = "";
        if (items != null && items.size() > 0 && ((JourneyItemModel) items.
                get(position)).getType() != null)
            type = ((JourneyItemModel) items.
                    get(position)).getType();
        switch (type) {
            case "journey_start":
                return JourneyItemType.START;
            case "session":
            case "local_session":
                return JourneyItemType.JOURNEY_ITEM;
            case "list":
                return JourneyItemType.JOURNEY_CARD;

            default:
                return JourneyItemType.JOURNEY_LABEL;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        int itemViewType = getItemViewType(position);

        BaseModel model = (BaseModel) items.get(position);
        // The model is tagged on the row so that the click handlers read it back from the view.
        viewHolder.itemView.setTag(model);

        switch (itemViewType) {
            case JourneyItemType.JOURNEY_ITEM:
                if (viewHolder instanceof SessionViewHolder) {
                    SessionViewHolder holder = (SessionViewHolder) viewHolder;
                    holder.bind(model);
                    // The click lambda captures the bound position, which can be stale after later
                    // inserts until the row is rebound.
                    holder.itemView.setOnClickListener(view -> onSessionClick(position, view));
                }
                break;
            case JourneyItemType.JOURNEY_LABEL:
                if (viewHolder instanceof TextItemViewHolder) {
                    TextItemViewHolder holder = (TextItemViewHolder)
                            viewHolder;
                    if (model != null && !TextUtils.isEmpty(model.title))
                        holder.textView.setText(model.getTitle());
                    else
                        holder.textView.setText("");
                }
                break;
            case JourneyItemType.JOURNEY_CARD:
                if (viewHolder instanceof JourneyCardViewHolder) {
                    // List cards are marked as having gratitude, and they show the gratitude icon
                    // instead of the status badge.
                    model.setHasGratitude(true);
                    JourneyCardViewHolder holder = (JourneyCardViewHolder) viewHolder;
                    holder.statusIcon.setVisibility(ViewGroup.GONE);
                    holder.gratitudeIcon.setVisibility(ViewGroup.VISIBLE);
                    holder.bind(model);
                    holder.itemView.setOnClickListener(view -> onCardClick(position, view));
                }
                break;
            case JourneyItemType.START:
                if (viewHolder instanceof JourneyCardViewHolder) {
                    model.setHasGratitude(false);
                    JourneyCardViewHolder holder = (JourneyCardViewHolder) viewHolder;
                    holder.statusIcon.setVisibility(ViewGroup.VISIBLE);
                    holder.gratitudeIcon.setVisibility(ViewGroup.GONE);
                    holder.bind(model);
                    // This event is logged each time the start card is bound, not only the first
                    // time.
                    ChatApplication.logEventByName("JOURNEY_END_REACHED");
                }
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // This generic row layout is inflated for every view type, but it is used only for label
        // and unknown types.
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_journey, viewGroup, false);
        switch (viewType) {
            case JourneyItemType.JOURNEY_LABEL:
                viewHolder = new TextItemViewHolder(root);
                break;
            case JourneyItemType.JOURNEY_CARD:
            case JourneyItemType.START:
                ModelBinding binding1;
                // List cards and the journey-start card share the model layout; onBindViewHolder
                // sets which icon each one shows.
                binding1 = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.model, viewGroup, false);
                viewHolder = new JourneyCardViewHolder(binding1);
                break;
            case JourneyItemType.JOURNEY_ITEM:
                ModelCardBinding binding;
                binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.model_card, viewGroup, false);
                viewHolder = new SessionViewHolder(binding);
                break;
            default:
                viewHolder = new TextItemViewHolder(root);
                break;
        }

        return viewHolder;
    }

    /**
     * The integer view types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private abstract static class JourneyItemType {
        public static final int JOURNEY_LABEL = 3314;
        public static final int JOURNEY_ITEM = 3313;
        public static final int START = 3315;
        public static final int JOURNEY_CARD = 3312;
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A holder whose adapter position is unknown (e.g. an item being removed) has no item here.
        if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        // Request the summaries of a date that has not been loaded yet
        if (NetworkUtils.isNetworkAvailable(holder.itemView.getContext()) &&
                summary.getStringObjectMap().containsKey(((JourneyItemModel)
                        items.get(holder.getBindingAdapterPosition())).getTitle()) &&
                !summary.getSummaries().containsKey(((JourneyItemModel) items.get(holder.getBindingAdapterPosition())).getTitle())) {

            // Passes the date title, that date's parameter map and the row's position, which the
            // caller later hands back to insertSessionItems as headerPosition.
            listener.loadSummaries(((JourneyItemModel) items.get(holder.getBindingAdapterPosition())).
                            getTitle()
                    , (Map) summary.getStringObjectMap().
                            get(((JourneyItemModel) items.get(holder.getBindingAdapterPosition())).
                                    getTitle()), holder.getBindingAdapterPosition());
        }

        if (holder.getBindingAdapterPosition() == pendingPosition) {
            animateItems = true;
        }

        // While animations are on, every non-label row slides up from the bottom as it attaches,
        // except the row at position 1.
        if (animateItems && getItemViewType(holder.getBindingAdapterPosition()) != JourneyItemType.JOURNEY_LABEL) {

            if (holder.getBindingAdapterPosition() != 1) {
                final Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.bottom_up);

                holder.itemView.startAnimation(animation);
            }
        }
        // The row at position 1 pulses instead of sliding in, whatever its type.
        if (holder.getBindingAdapterPosition() == 1) {
            animateLoader(holder.itemView);
        }
    }


    public static class SessionViewHolder extends RecyclerView.ViewHolder {
        ModelCardBinding binding;

        public SessionViewHolder(ModelCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Binds the session to the data-binding layout and runs pending bindings at once, so the
         * row is drawn with its data before it is shown.
         */
        public void bind(BaseModel session) {
            binding.setModel(session);
            binding.executePendingBindings();
        }
    }

    public static class JourneyCardViewHolder extends RecyclerView.ViewHolder {
        ModelBinding binding;
        ImageView statusIcon, gratitudeIcon;


        public JourneyCardViewHolder(ModelBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The badge and icon views from the binding are exposed so that onBindViewHolder can
            // switch which of the two is visible.
            statusIcon = binding.badgeView;
            gratitudeIcon = binding.iconView;
        }

        public void bind(BaseModel model) {
            binding.setBaseModel(model);
            binding.executePendingBindings();
        }
    }


}
