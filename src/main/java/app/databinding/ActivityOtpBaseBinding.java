/*
 * Base binding for the OTP host screen, with no view fields or variables; it only passes its
 * arguments to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Root of the OTP host screen (activity_otp_base); the screen reads no view of it.
 */
public abstract class ActivityOtpBaseBinding extends ViewDataBinding {
    protected ActivityOtpBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
