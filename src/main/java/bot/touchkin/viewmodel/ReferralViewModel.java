/*
 * Backs the referral screen. getReferralData and its alias create the LiveData on the first call
 * and start one status request; later calls reuse it. Each call to redeemReferral sends its own
 * request and answers the caller's StringCallback2, not the LiveData, so a redeem does not refresh
 * the status data.
 */
package bot.touchkin.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.ApiClient;
import bot.touchkin.model.ReferralModel;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.StringCallback2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The referral screen's data (GET /v3/referral/status), loaded once on first use, and the redeem
 * call (GET /v3/referral/redeem).
 */
public class ReferralViewModel extends ViewModel {

    private MutableLiveData<ReferralModel> referralData;

    public LiveData<ReferralModel> getReferralData() {
        if (referralData == null) {
            referralData = new MutableLiveData<>();
            // The LiveData exists before the request is sent, so the callback always has somewhere
            // to store the result.
            loadReferral();
        }
        return referralData;
    }

    public LiveData<ReferralModel> getReferral() {
        return getReferralData();
    }

    private void loadReferral() {
        ApiClient.getInstance().getBotApiService().getReferralStatus(null).enqueue(new Callback<ReferralModel>() {
            @Override
            public void onResponse(@NonNull Call<ReferralModel> call, @NonNull Response<ReferralModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // On a failed status or an empty body, no value is ever set. loadReferral only
                    // runs when the LiveData is first created, so this ViewModel never retries.
                    referralData.setValue(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ReferralModel> call, @NonNull Throwable t) {
                Logger.log("ReferralViewModel", t.getMessage() + "");
            }
        });
    }

    /**
     * A redeemed reward goes to onObjectResult; otherwise the server's message (or the failure's)
     * goes to onStringResult.
     */
    public void redeemReferral(StringCallback2 callback) {
        // Calls are not guarded: overlapping calls each send a request and each get a callback.
        ApiClient.getInstance().getBotApiService().getRedeemRewards(null).enqueue(new Callback<ReferralModel>() {
            @Override
            public void onResponse(@NonNull Call<ReferralModel> call, @NonNull Response<ReferralModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onObjectResult(response.body());
                } else {
                    // For an HTTP error or an empty body, the reason text from the HTTP status
                    // line is passed on, and it may be empty.
                    callback.onStringResult(response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ReferralModel> call, @NonNull Throwable t) {
                // Throwable.getMessage may be null, and it is passed on unchanged.
                callback.onStringResult(t.getMessage());
            }
        });
    }
}
