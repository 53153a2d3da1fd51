/*
 * Exposes one LiveData of LocalNotification that is filled from the server. All three getters
 * return that same object, but every call sends a fresh request. Each successful response
 * therefore replaces the value and notifies all current observers again.
 */
package bot.touchkin.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.ApiClient;
import bot.touchkin.model.LocalNotification;
import bot.touchkin.utils.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the local notifications that the server wants scheduled. Each getter starts one fetch and
 * returns the same LiveData; a failed fetch posts nothing.
 */
public class NotificationViewModel extends ViewModel {

    /**
     * Created together with the ViewModel and shared by every getter and every fetch.
     */
    private final MutableLiveData<LocalNotification> notification = new MutableLiveData<>();

    public LiveData<LocalNotification> getLocalNotification() {
        // Requests are not de-duplicated: two quick calls send two requests, and whichever
        // response arrives last sets the value.
        fetchNotifications();
        return notification;
    }

    public LiveData<LocalNotification> getNotification() {
        // Behaves exactly like getLocalNotification, including the extra request.
        return getLocalNotification();
    }

    public LiveData<LocalNotification> getNotifications() {
        return getLocalNotification();
    }

    private void fetchNotifications() {
        ApiClient.getInstance().getBotApiService().getLocalNotifications().enqueue(new Callback<LocalNotification>() {
            @Override
            public void onResponse(@NonNull Call<LocalNotification> call, @NonNull Response<LocalNotification> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // setValue relies on the Retrofit callback running on the main thread.
                    notification.setValue(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<LocalNotification> call, @NonNull Throwable t) {
                Logger.log("NotificationViewModel", t.getMessage() + "");
            }
        });
    }
}
