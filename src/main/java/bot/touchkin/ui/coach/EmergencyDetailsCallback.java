/*
 * Receives the result of the request made in EmergencyContactFragment.fetchDetails, hides the
 * loading indicator, and either renders the returned contact or offers a retry. Success needs HTTP
 * 200 and a non-null body, which is stored in the fragment's contactModel before showContact
 * renders it. A network failure and any other response each show a retry message, and retrying
 * runs fetchDetails again through reloadDetails.
 */
package bot.touchkin.ui.coach;

import android.view.View;

import bot.touchkin.R;
import bot.touchkin.model.EmergencyContactModel;
import bot.touchkin.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class EmergencyDetailsCallback implements Callback<EmergencyContactModel> {

    /**
     * The fragment whose binding and contactModel this callback reads and writes.
     */
    private final EmergencyContactFragment outer;

    EmergencyDetailsCallback(EmergencyContactFragment emergencyContactFragment) {
        this.outer = emergencyContactFragment;
    }

    private void retryAfterFailure(Boolean retry) {
        EmergencyContactFragment.reloadDetails(outer);
    }

    private void retryAfterError(Boolean retry) {
        EmergencyContactFragment.reloadDetails(outer);
    }

    @Override

    public void onFailure(Call call, Throwable t) {
        outer.binding.loadingIndicator.setVisibility(View.GONE);
        AppUtils.showMessageWithRetry(outer.getActivity(),
                outer.getResources().getString(R.string.emergency_contact_error),
                outer.binding.loadingIndicator,
                retry -> retryAfterFailure((Boolean) retry)
        );
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Any other code, including another 2xx such as 204, takes the error branch.
        if (response.code() == 200 && response.body() != null) {
            outer.contactModel = (EmergencyContactModel) response.body();
            EmergencyContactFragment.showContact(outer, outer.contactModel);
            outer.binding.loadingIndicator.setVisibility(View.GONE);
        } else {
            outer.binding.loadingIndicator.setVisibility(View.GONE);
            AppUtils.showMessageWithRetry(outer.getActivity(),
                    outer.getResources().getString(R.string.base_error_load_failed),
                    outer.binding.loadingIndicator,
                    retry -> retryAfterError((Boolean) retry)
            );
        }
    }
}
