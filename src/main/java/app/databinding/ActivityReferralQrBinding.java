/*
 * Gives the referral code screen typed access to its eight views: title, code image, code input,
 * submit and call-to-action buttons, error text, progress bar and card container. The subclass
 * constructor passes them once, in this parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the referral code screen (activity_referral_qr).
 */
public abstract class ActivityReferralQrBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView qrImage;
    @NonNull
    public final EditText referralCodeInput;
    @NonNull
    public final TextView submitButton;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView ctaButton;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final LinearLayout cardsContainer;

    /**
     * The parameter order must match the array indexes the implementation casts, 1 through 8; a
     * mismatch would fail the casts or swap views.
     */
    protected ActivityReferralQrBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView titleText
            , ImageView qrImage
            , EditText referralCodeInput
            , TextView submitButton
            , TextView errorText
            , TextView ctaButton
            , ProgressBar progressBar
            , LinearLayout cardsContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.qrImage = qrImage;
        this.referralCodeInput = referralCodeInput;
        this.submitButton = submitButton;
        this.errorText = errorText;
        this.ctaButton = ctaButton;
        this.progressBar = progressBar;
        this.cardsContainer = cardsContainer;
    }
}
