/*
 * Starts a new request on each call and returns a fresh LiveData that the Retrofit callback fills
 * once. Nothing is kept in the ViewModel between calls.
 */
package viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.ApiClient;
import bot.touchkin.model.TodoDetails;
import bot.touchkin.utils.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the coach's to-do list. Each call fetches it anew; null means the load failed.
 */
public class TodoViewModel extends ViewModel {

    public LiveData<TodoDetails> getTodoDetails() {
        MutableLiveData<TodoDetails> details = new MutableLiveData<>();
        ApiClient.getInstance().getCoachService().getTodoList().enqueue(new Callback<TodoDetails>() {
            @Override
            public void onResponse(@NonNull Call<TodoDetails> call, @NonNull Response<TodoDetails> response) {
                // A non-2xx reply also yields null, as does a successful reply with an empty body.
                details.setValue(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(@NonNull Call<TodoDetails> call, @NonNull Throwable t) {
                // Appending an empty string turns a null message into the text "null" instead of
                // passing null to the logger.
                Logger.log("TodoViewModel", t.getMessage() + "");
                details.setValue(null);
            }
        });
        return details;
    }
}
