/*
 * Finds the row's nested RecyclerView and gives it a horizontal layout manager when the layout did
 * not supply one.
 */
package app.holders;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;

/**
 * A chat row showing a horizontal list of cards (elements); the adapter is set on every bind.
 */
public class ElementsHolder extends RecyclerView.ViewHolder {

    public final RecyclerView elementsList;
    public RecyclerView.Adapter adapter;

    public ElementsHolder(View itemView) {
        super(itemView);
        elementsList = itemView.findViewById(R.id.elements_list);
        // Skips a null list and keeps any layout manager already set in XML, so only a missing one
        // is filled in.
        if (elementsList != null && elementsList.getLayoutManager() == null) {
            elementsList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        }
    }
}
