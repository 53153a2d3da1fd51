/*
 * Shows a list of CardsItem entries as tappable cards and toggles each card's selected flag on
 * tap. Each bind stores the row position in the item view's tag. A tap reads that position back,
 * pulses the view, logs an analytics event and flips the card's flag. It then asks the listener to
 * scroll when the card became selected and finally passes the card to onCardSelected. With
 * selection mode on, every card is cleared before the toggle so at most one stays selected;
 * otherwise cards toggle independently. The items list is the caller's own, and its CardsItem
 * objects are changed in place.
 */
package app.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.holders.CardViewHolder;
import app.logging.DebugLogger;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.utils.ViewUtils;

import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;

public class CardsAdapter2 extends RecyclerView.Adapter {

    /**
     * Holds CardsItem objects; every access casts the element, and selection flags are flipped on
     * these same objects.
     */
    private final List items;
    private final CardActionListener listener;
    private boolean selectionMode;
    private boolean highlightEnabled;
    private final String screenName;

    public interface CardActionListener {
        void onCardSelected(CardsItem item);
        void scrollToPosition(int position, int total, int bottomPadding);
    }

    public CardsAdapter2(List items, String screenName, CardActionListener listener) {
        this.items = items;
        this.listener = listener;
        this.screenName = screenName;
    }

    /**
     * The position argument is the one captured at bind time and is only forwarded to
     * scrollToPosition; the card itself is found through the view's tag.
     */
    private void onItemClick(int position, CardViewHolder holder, View view) {
        // repeat mode 2 plays the pulse in reverse
        YoYo.with(new ScalePulseAnimator(this))
                .repeatMode(2)
                .duration(500)
                .interpolate(new DecelerateInterpolator())
                .playOn(view);

        int index = (int) view.getTag();
        CardsItem card = (CardsItem) items.get(index);

        // The tapped card is cleared too, so in selection mode the toggle below always ends
        // selected: tapping an already selected card keeps it selected.
        if (selectionMode) {
            clearSelection(items);
        }

        // Sent before the toggle, so the event names the change away from the current flag: a
        // selected card logs PST_DESELECTED, an unselected one PST_SELECTED.
        sendSelectionEvent(card, index);
        card.setSelected(!card.isSelected());
        if (card.isSelected()) {
            listener.scrollToPosition(position, getItemCount(), holder.itemView.getBottom());
        }
        // Clearing may have changed other rows, so the whole list is redrawn; otherwise only the
        // tapped row changed.
        if (selectionMode) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(index);
        }
        DebugLogger.INSTANCE.log((card.isSelected() ? "Selected " : "Unselected ") + card.getTitle());
        listener.onCardSelected(card);
    }

    private void sendSelectionEvent(CardsItem card, int position) {
        Bundle params = new Bundle();
        params.putString("TEXT", card.getTitle());
        params.putString("ELEMENT_ID", card.getElementId());
        params.putInt("INDEX", position);
        params.putString("SCREEN", screenName);
        String action = card.isSelected() ? "PST_DESELECTED" : "PST_SELECTED";
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent(action, params));
    }

    private void clearSelection(List list) {
        for (Object obj : list) {
            CardsItem item = (CardsItem) obj;
            item.setSelected(false);
        }
    }

    /**
     * Returns a new list of the selected cards in list order, or an empty list when none is
     * selected.
     */
    public List getSelectedItems() {
        List result = new ArrayList();
        for (Object obj : items) {
            CardsItem item = (CardsItem) obj;
            if (item.isSelected()) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Only stores the flags; rows pick them up on their next bind, since nothing is notified here.
     */
    public void setModes(boolean selection, boolean highlight) {
        this.selectionMode = selection;
        this.highlightEnabled = highlight;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardViewHolder) {
            CardViewHolder cardHolder = (CardViewHolder) holder;
            holder.itemView.getContext();
            cardHolder.bind((CardsItem) items.get(position));
            if (highlightEnabled) {
                ViewUtils.applyCaptionFont(cardHolder.getBinding().secondText);
                ViewUtils.applyCaptionFont(cardHolder.getBinding().thirdText);
            }

            // The tag and the click lambda both carry this bind's position, which onItemClick uses
            // to find the card and the scroll target.
            holder.itemView.setTag(position);
            holder.itemView.setContentDescription(((CardsItem) items.get(position)).getTitle());
            holder.itemView.clearAnimation();
            holder.itemView.setOnClickListener(view -> onItemClick(position, cardHolder, view));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.card_item, parent, false)
        );
    }
}
