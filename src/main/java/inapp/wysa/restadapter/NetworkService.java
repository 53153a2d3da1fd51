/*
 * Retrofit endpoints for the popup service: one GET returns the trigger map, and two POSTs send a
 * JSON body map and return one InAppModel.
 */
package inapp.wysa.restadapter;

import inapp.wysa.InAppModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface NetworkService {

    @GET("/popup/triggers")
    Call<Map<String,Map<String,Object>>> getTriggers();

    @POST("/popup/details")
    Call<InAppModel> getContent(@Body Map<String,Object> body);

    @POST("/popup/get-popup")
    Call<InAppModel> getPopup(@Body Map<String,Object> body);
}
