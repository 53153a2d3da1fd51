/*
 * Finds the row's LinearLayout once so the chat adapter can add option buttons to it on each bind.
 */
package app.holders;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;

/**
 * A chat row holding a horizontal row of option buttons.
 */
public class ButtonsHolder extends RecyclerView.ViewHolder {

    public final LinearLayout buttonsLayout;

    public ButtonsHolder(View itemView) {
        super(itemView);
        // Null if the inflated layout has no buttons_layout id.
        buttonsLayout = itemView.findViewById(R.id.buttons_layout);
    }
}
