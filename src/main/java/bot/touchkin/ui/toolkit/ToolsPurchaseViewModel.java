/*
 * Requests tool purchase options through the bot API service and publishes the result in a
 * LiveData that is created on the first call and reused afterwards. Each call starts a new
 * asynchronous request and returns that same LiveData at once. A caller observes it and gets a
 * PlanDetailsModel on a 200 reply with a body, or null on any other status, an empty body or a
 * network failure.
 */
package bot.touchkin.ui.toolkit;

import app.api.ApiClient;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.PlanDetailsModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ToolsPurchaseViewModel extends ViewModel {
    private MutableLiveData<PlanDetailsModel> planDetails;

    public MutableLiveData fetchToolsPurchaseOptions(final String zone,final String campaign,final boolean  planId) {

        if (planDetails == null) {
            planDetails = new MutableLiveData<>();
        }
        Call<PlanDetailsModel> callPlans;

        // Offline mode calls the two-argument variant, so planId is sent only when not offline.
        if (ChatApplication.isOfflineMode()) {
            callPlans = ApiClient.getInstance().getBotApiService().getToolsPurchaseOptions(zone, campaign);
        } else {
            callPlans = ApiClient.getInstance().getBotApiService().getToolsPurchaseOptions(planId, zone,campaign);
        }

        callPlans.enqueue(new Callback<PlanDetailsModel>() {
            @Override
            public void onResponse(Call<PlanDetailsModel> call, Response<PlanDetailsModel> response) {
                if (response.code() == 200 && response.body() != null) {
                    planDetails.setValue(response.body());
                } else {
                    planDetails.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<PlanDetailsModel> call, Throwable e) {
                planDetails.setValue(null);
            }
        });

        return planDetails;
    }
}
