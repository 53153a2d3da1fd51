/*
 * Holds plan information for a screen inside a ViewModel. The first call to getPlanInfo creates
 * the LiveData and sends one asynchronous conversion-config request. Later calls return the same
 * LiveData without another request, and observers receive the body when it arrives.
 */
package bot.touchkin.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.ApiClient;
import bot.touchkin.model.PlanInfoModel;
import bot.touchkin.utils.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The plan description and disclaimer shown while a purchase screen loads, fetched once on first
 * use.
 */
public class LoadingViewModel extends ViewModel {

    private MutableLiveData<PlanInfoModel> planInfo;

    public LiveData<PlanInfoModel> getPlanInfo() {
        if (planInfo == null) {
            planInfo = new MutableLiveData<>();
            // setValue in the callback relies on Retrofit running callbacks on the Android main
            // thread, which is its default there.
            ApiClient.getInstance().getBotApiService().getConversionConfig(null).enqueue(new Callback<PlanInfoModel>() {
                @Override
                public void onResponse(@NonNull Call<PlanInfoModel> call, @NonNull Response<PlanInfoModel> response) {
                    // A failed status or an empty body leaves the LiveData without a value, and
                    // nothing sends the request again.
                    if (response.isSuccessful() && response.body() != null) {
                        planInfo.setValue(response.body());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<PlanInfoModel> call, @NonNull Throwable t) {
                    // Failures are only logged. Appending "" turns a null message into the text
                    // "null".
                    Logger.log("LoadingViewModel", t.getMessage() + "");
                }
            });
        }
        return planInfo;
    }
}
