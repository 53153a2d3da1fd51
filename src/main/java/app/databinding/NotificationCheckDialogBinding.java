/*
 * Exposes the dialog's two buttons, its do-not-ask checkbox and its message text as final view
 * fields. It also keeps a dialog variable that a subclass fills through setDialog.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;
import bot.touchkin.ui.notification_pack.NotificationEnableCheckDialog;

/**
 * Views and the dialog variable of the notification check dialog; NotificationEnableCheckDialogBinding binds them.
 */
public abstract class NotificationCheckDialogBinding extends ViewDataBinding {

    public final Button positiveButton;
    public final Button negativeButton;
    public final AppCompatCheckBox doNotAskCheckBox;
    public final TextView messageText;

    /**
     * Protected so the implementing subclass can read it while binding; it starts null until a
     * dialog is set.
     */
    protected NotificationEnableCheckDialog mDialog;

    protected NotificationCheckDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button positiveButton,
            Button negativeButton,
            AppCompatCheckBox doNotAskCheckBox,
            TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.doNotAskCheckBox = doNotAskCheckBox;
        this.messageText = messageText;
    }

    /**
     * The only public way to set the dialog variable; the subclass supplies the body.
     */
    public abstract void setDialog(NotificationEnableCheckDialog mDialog);
}
