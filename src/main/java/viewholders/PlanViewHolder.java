/*
 * Looks up every view a plan or coach pack row might use once, at construction, so binding does
 * not search the view tree again. The fields are public and final so the adapter can fill them
 * directly.
 */
package viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.utils.ExpandableLayout;

/**
 * A row of a plan or coach pack list. A layout holds the views it needs; the others stay null.
 */
public class PlanViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView priceView;
    public final ImageView iconView;
    public final View accentView;
    public final ExpandableLayout expandableLayout;
    public final TextView tagText;
    public final TextView discountText;
    public final TextView mrpText;
    public final TextView priceText;

    public PlanViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id the inflated layout lacks. Code that uses a field
        // must check it whenever the layout may omit that view.
        titleView = itemView.findViewById(R.id.title_view);
        descriptionView = itemView.findViewById(R.id.description_view);
        priceView = itemView.findViewById(R.id.price_view);
        iconView = itemView.findViewById(R.id.icon_view);
        accentView = itemView.findViewById(R.id.accent_view);
        expandableLayout = itemView.findViewById(R.id.expandable_layout);
        tagText = itemView.findViewById(R.id.tag_text);
        discountText = itemView.findViewById(R.id.discount_text);
        mrpText = itemView.findViewById(R.id.mrp_text);
        priceText = itemView.findViewById(R.id.price_text);
    }
}
