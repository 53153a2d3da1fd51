/*
 * Loads purchase plan details for the sell screen and publishes them through one LiveData kept for
 * the life of the view model. fetchPurchaseOptions picks one of three API calls from the isTools
 * flag and the app's offline mode. Because the holder is not replaced, repeated calls write into
 * the same LiveData, and existing observers see every later result. A 200 reply posts the body
 * without a null check. Any other status, or a transport failure, posts null and logs
 * THERAPY_SELL_SCREEN_FAILED under the fixed path /coach/screen.
 */
package bot.touchkin.ui.coach;

import app.api.ApiClient;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseOptionsViewModel extends ViewModel {
    /**
     * Declared as MutableLiveData but built as MediatorLiveData; only setValue is used, so it acts
     * as a plain mutable holder.
     */
    private MutableLiveData<PlanDetailsModel> result =
            new MediatorLiveData<>();

    /**
     * b, s and key are forwarded unchanged, in that order, to whichever service method is chosen.
     * The raw LiveData carries a PlanDetailsModel or null.
     */
    public LiveData fetchPurchaseOptions(String key, String s, boolean b, boolean isTools) {
        Call<PlanDetailsModel> call;
        // Tools requests use the sleep endpoint in offline mode and the tools endpoint otherwise;
        // non-tools requests always use getPurchaseOptionsUpdate.
        if (isTools) {
            if (ChatApplication.isOfflineMode()) {
                call = ApiClient.getInstance().getBotApiService().getSleepPurchaseOptionsUpdate(b, s, key);
            } else {
                call = ApiClient.getInstance().getBotApiService().getToolsPurchaseOptions(b, s, key);
            }
        } else {
            call = ApiClient.getInstance().getBotApiService().getPurchaseOptionsUpdate(b, s, key);
        }
        call.enqueue(new Callback<PlanDetailsModel>() {

            @Override
            public void onResponse(@NonNull Call<PlanDetailsModel> call, @NonNull Response<PlanDetailsModel> response) {
                if (response.code() == 200) {
                    result.setValue(response.body());
                } else {
                    result.setValue(null);
                    Bundle bundle = new Bundle();
                    bundle.putString("API", "/coach/screen");
                    bundle.putInt("STATUS_CODE", response.code());
                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("THERAPY_SELL_SCREEN_FAILED", bundle));
                }
            }

            @Override
            public void onFailure(@NonNull Call<PlanDetailsModel> call, @NonNull Throwable t) {
                // Appending "" turns a null exception message into the text "null" for the log.
                Logger.log("data", t.getMessage() + "");
                Bundle bundle = new Bundle();
                bundle.putString("API", "/coach/screen");
                bundle.putString("EXCEPTION", t.getMessage());
                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("THERAPY_SELL_SCREEN_FAILED", bundle));

                // A transport failure ends the same way as a non-200 reply: observers receive
                // null.
                result.setValue(null);
            }
        });
        return result;
    }
}
