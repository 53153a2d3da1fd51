/*
 * Base binding for a dialog layout holding a message text view and a card view, plus a SosDialog
 * reference kept for subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.ui.onboarding.SosDialog;

public abstract class SosDialogBinding2 extends ViewDataBinding {
    public final TextView messageText;
    public final CardView cardView;

    /**
     * This field is protected and has no setter here, so only subclasses assign it.
     */
    protected SosDialog dialog;

    protected SosDialogBinding2(Object bindingComponent, View root, int localFieldCount, TextView messageText, CardView cardView) {
        super(bindingComponent, root, localFieldCount);
        this.messageText = messageText;
        this.cardView = cardView;
    }
}
