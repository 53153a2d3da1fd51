/*
 * Click listener that stores the arguments it was created with. On each click it passes them,
 * together with the clicked view, to EmergencyContactAdapter2.selectOption.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.databinding.SimpleTextBinding;

import bot.touchkin.model.EmergencyContactModel;

import java.util.List;

public final class EmergencyContactClickListener implements View.OnClickListener {
    public final SimpleTextBinding store;
    public final TextView statusView;
    public final EmergencyContactModel.Details details;
    public final Context context;
    
    public final EmergencyContactAdapter2.OptionListener optionListener;
    
    public final List contacts;
    
    public final PopupWindow[] popups;
    
    public  EmergencyContactClickListener(SimpleTextBinding store, TextView statusView, EmergencyContactModel.Details details, Context context, EmergencyContactAdapter2.OptionListener optionListener, List contacts, PopupWindow[] popups) {
        this.store = store;
        this.statusView = statusView;
        this.details = details;
        this.context = context;
        this.optionListener = optionListener;
        this.contacts = contacts;
        this.popups = popups;
    }
    
    @Override
    public final void onClick(View view) {
        // Each click passes the same stored references in the constructor's order; only the
        // clicked view changes from one call to the next.
        EmergencyContactAdapter2.selectOption(this.store, this.statusView, this.details, this.context, this.optionListener, this.contacts, this.popups, view);
    }
}
