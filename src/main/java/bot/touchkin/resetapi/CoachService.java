package bot.touchkin.resetapi;

import bot.touchkin.model.BaseModel;
import bot.touchkin.model.BookSessionModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.CoachDataModel;
import bot.touchkin.model.Cta;
import bot.touchkin.model.DataItem;
import bot.touchkin.model.EmergencyContactModel;
import bot.touchkin.model.InformedConsentModel;
import bot.touchkin.model.QuesAnsModel;
import bot.touchkin.model.SyncModel;
import bot.touchkin.model.TodoDetails;
import bot.touchkin.model.TodoItem;
import bot.touchkin.ui.coach.CoachWebViewsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

public interface CoachService {

    @GET("/api/v2/coach/info/webviews")
    Call<ArrayList<CoachWebViewsModel>> getCoachWebViews();

    @GET("api/user/file")
    @Streaming
    Call<ResponseBody> downloadFile(@Query("fileID") String fileID);

    @POST("/api/v2/message/ack")
    Call<DataItem> acknowledgeRead(@Body RequestBody ackMessage);

    //load last saved messages without offset
    @GET("/api/message/archive")
    Call<CoachDataModel> loadCoachMessages();

    //load last saved messages with from (offset)
    @GET("/api/message/archive")
    Call<CoachDataModel> loadCoachMessages(@QueryMap Map<String, String> offsetId);

    /**
     * isDarkMode is a primitive, so dark_mode is always sent, unlike the nullable flags in
     * BotApiService.
     */
    @GET("/api/landing/data")
    Call<List<CardsItem>> getLandingData(@Query("dark_mode") boolean isDarkMode);

    /**
     * The argument goes out as the type query, which is dropped if null.
     */
    @GET("/api/sync")
    Call<SyncModel> syncMessage(@Query("type") String timeStamp);

    @GET("/api/v2/user/appointment/available")
    Call<BookSessionModel> getSessionSlots(@Query("dark_mode") boolean isDarkMode);

    @GET("/api/question")
    Call<List<QuesAnsModel>> getQuestions(@Query("type") String timeStamp);

    @POST("/api/question/response")
    Call<Object> postAnswers(@Body QuesAnsModel response);

    @POST("/api/message")
    Call<CoachDataModel> sendMessage(@Body RequestBody message);

    /**
     * Multipart upload: a named type part plus a file part whose name and filename come from the
     * MultipartBody.Part itself.
     */
    @Multipart
    @POST("/api/message/image")
    Call<DataItem> uploadFile(@Part("type") RequestBody requestBody,
                                        @Part MultipartBody.Part file);

    /**
     * Multipart with a single id part holding the image to remove.
     */
    @Multipart
    @POST("/api/message/image/delete")
    Call<DataItem> deleteImages(@Part("id") RequestBody id);

    /**
     * Path goes unescaped, so a caller-given path with slashes resolves against the base URL like
     * a link.
     */
    @GET("{path}")
    Call<List<Map<String,String>>> listSearch(@Path(value = "path", encoded = true) String searchSource, @Query("query") String searchKey);

    @POST("{path}")
    Call<Cta> postBack(@Path(value = "path", encoded = true) String type, @Body Map<String, String> ratingObject);

    /**
     * Reads the login reply as a flat string map, unlike the AuthResponse model in BotApiService.
     */
    @POST("/api/v3/user/login")
    Call<Map<String, String>> auth(@Body RequestBody body);

    /**
     * Call<Void> discards any response body; only success or failure matters.
     */
    @POST("/api/typing")
    Call<Void> indicateTyping(@Query("type") String type);

    @POST("/api/user/emergencydetails")
    Call<ResponseBody> postEmergencyDetails(@Body Map<String, List<EmergencyContactModel.Details>> detailsMap);

    @GET("/api/user/emergencydetails")
    Call<EmergencyContactModel> getEmergencyDetails();

    @POST("/api/user/informedconsent")
    Call<ResponseBody> postInformedConsent(@Body Cta cta);

    @GET("/api/user/informedconsent")
    Call<InformedConsentModel> getInformedConsent(@Query("dark_mode") boolean isDarkMode);

    /**
     * Book and cancel both post a string map and expect no body back.
     */
    @POST("/api/user/appointment/book")
    Call<Void> postSessionBooked(@Body Map<String,String> timeSlot);

    @POST("/api/user/appointment/cancel")
    Call<Void> cancelSessionBooked(@Body Map<String,String> timeOutAppointment);

    @POST("/api/user/todos")
    Call<TodoItem> postTodoItem(@Body Map<String, Object> todoItemMap);

    @POST("/api/user/todos/remove")
    Call<Void> deleteTodoItem(@Body Map<String, Object> todoItemMap);

    @GET("/api/user/todos")
    Call<TodoDetails> getTodoList();

    @GET("/api/user/session/summaries")
    Call<List<BaseModel.ShareDataModel>> getCoachSummary();

    /**
     * Sends the two values as the type and from queries to fetch messages newer than the caller's
     * marker.
     */
    @GET("/api/message/new")
    Call<CoachDataModel> v2FetchMessages(@Query("type") String timeStamp, @Query("from") String loadMessageCount);

    @POST("/api/user/todos/toggle/completed")
    Call<Void> postCompletedItem(@Body Map<String, String> idList);

    /**
     * Toggles starred state for all listed ids in one request; an empty list still sends a
     * request.
     */
    @POST("/api/user/message/starred/toggle/bulk")
    Call<ResponseBody> postStarredMessage(@Body List<String> idList);

    @GET("/api/user/message/starred/all")
    Call<List<DataItem>> getStarredMessages();
}
