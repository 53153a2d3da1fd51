/*
 * Handles the reply to the informed-consent request for one InformedConsentFragment, reaching its
 * binding, context and methods through that fragment's static accessors. A 200 reply with a body
 * is handed to the fragment to be shown. A network failure or any other reply hides the spinner
 * and shows an error message with a retry action. That action reloads the consent, which enqueues
 * a new callback of this type.
 */
package bot.touchkin.ui.coach;

import android.view.View;

import bot.touchkin.R;
import bot.touchkin.model.InformedConsentModel;
import bot.touchkin.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ConsentRequestCallback implements Callback {

    final InformedConsentFragment fragment;

    ConsentRequestCallback(InformedConsentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The Boolean from the message is not read, so any call to this restarts the fetch.
     */
    private void retryOnAccepted(Boolean result) {
        InformedConsentFragment.reload(fragment);
    }

    private void retryOnDeclined(Boolean result) {
        InformedConsentFragment.reload(fragment);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        InformedConsentFragment.bindingOf(fragment).loadingIndicator.setVisibility(View.GONE);
        AppUtils.showMessageWithRetry(
                InformedConsentFragment.contextOf(fragment),
                fragment.getResources().getString(R.string.error_500),
                InformedConsentFragment.bindingOf(fragment).closeButton,
                result -> retryOnAccepted((Boolean) result));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A 2xx code other than 200, such as 204, is also treated as an error here.
        if (response.code() != 200 || response.body() == null) {
            InformedConsentFragment.bindingOf(fragment).loadingIndicator.setVisibility(View.GONE);
            AppUtils.showMessageWithRetry(InformedConsentFragment.contextOf(fragment),
                    fragment.getResources().getString(R.string.error_general),
                    InformedConsentFragment.bindingOf(fragment).closeButton,
                    result -> retryOnDeclined((Boolean) result));
            return;
        }
        InformedConsentFragment.showConsent(fragment, (InformedConsentModel) response.body());
        // The spinner is hidden only after the consent is bound, so it stays up while the views
        // are filled.
        InformedConsentFragment.bindingOf(fragment).loadingIndicator.setVisibility(View.GONE);
    }
}
