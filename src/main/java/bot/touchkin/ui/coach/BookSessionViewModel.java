/*
 * Fetches bookable coach session slots and hands them to the UI through LiveData. Each call to
 * fetchSessionSlots swaps in a new MutableLiveData, enqueues the Retrofit request and returns that
 * holder at once, before any reply. A successful reply posts the body. A non-200 status, an empty
 * body or a transport failure posts null and logs BSS_LOADING_FAILED with the request URL.
 */
package bot.touchkin.ui.coach;

import app.api.ApiClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.BookSessionModel;
import bot.touchkin.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookSessionViewModel extends ViewModel {

    private MutableLiveData<BookSessionModel> result = new MutableLiveData<>();

    public LiveData<BookSessionModel> fetchSessionSlots(String key) {
        // A fresh holder per call means an observer of an earlier call's LiveData does not receive
        // this call's result.
        result = new MutableLiveData<>();
        // The only request input is whether night mode is on; mode 2 is
        // AppCompatDelegate.MODE_NIGHT_YES.
        ApiClient.getInstance().getCoachService().getSessionSlots(AppCompatDelegate.getDefaultNightMode() == 2).enqueue(new Callback<BookSessionModel>() {

            @Override
            public void onResponse(@NonNull Call<BookSessionModel> call, @NonNull Response<BookSessionModel> response) {
                // Both checks are required, so a 200 reply with an empty body is handled as a
                // failure and observers get null.
                if (response.code() == 200 && response.body() != null) {
                    result.setValue(response.body());
                } else {
                    result.setValue(null);
                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("BSS_LOADING_FAILED", AppUtils.createApiStatusBundle(call.request().url().toString(), response.code())));
                }
            }

            @Override
            public void onFailure(@NonNull Call<BookSessionModel> call, @NonNull Throwable t) {
                // Observers must treat null as failure; the status bundle records -1 with the
                // exception message.
                result.setValue(null);
                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("BSS_LOADING_FAILED", AppUtils.createApiErrorBundle(call.request().url().toString(), -1, t.getMessage())));
            }
        });
        return result;
    }

}
