/*
 * Retrofit interface whose single GET sends the event type as the event query parameter.
 */
package bot.touchkin.resetapi;

import inapp.wysa.InAppModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Requests to the CDN host, which need no login.
 */
public interface PublicService {

    @GET("/feedback/popup")
    Call<InAppModel> getFeedbackContent(@Query("event") String type);
}
