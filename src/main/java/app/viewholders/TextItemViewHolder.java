/*
 * Finds the label view once, when the holder is created.
 */
package app.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;

/**
 * A journey row that only shows a label.
 */
public class TextItemViewHolder extends RecyclerView.ViewHolder {

    public final TextView textView;

    public TextItemViewHolder(View itemView) {
        super(itemView);
        View label = itemView.findViewById(R.id.journey_label);
        // Uses journey_label when it is a TextView. Otherwise it uses the row itself when the row
        // is a TextView, and leaves textView null in any other case.
        textView = label instanceof TextView ? (TextView) label
                : itemView instanceof TextView ? (TextView) itemView : null;
    }
}
