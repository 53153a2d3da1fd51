/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method returns a Call that the
 * caller must execute or enqueue; nothing is sent until then. Most bodies are raw RequestBody JSON
 * built by the caller, while the typed bodies are serialized by the configured converter. Paths
 * with a leading '/' resolve against the host root, and paths without one are appended to the base
 * URL's path.
 */
package bot.touchkin.resetapi;

import bot.touchkin.model.ApiResponse;
import bot.touchkin.model.ClientModel;
import bot.touchkin.model.LanguageModel;
import bot.touchkin.model.MobileNumberModel;
import bot.touchkin.model.PhoneNumber;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.model.SlidesModel;
import bot.touchkin.model.SubscriptionStatus;
import bot.touchkin.model.TokenModel;
import bot.touchkin.model.UserModel;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiServices {

    /**
     * The signup versions share the same body and response types and differ only in path. The
     * caller must build the JSON that each version expects.
     */
    @POST("/user/signup")
    Call<UserModel> auth(@Body RequestBody requestJson);

    @POST("/v4/user/signup")
    Call<UserModel> authV4(@Body RequestBody requestJson);

    @POST("/v5/user/signup")
    Call<UserModel> authV5(@Body RequestBody requestJson);

    @POST("/v6/user/signup")
    Call<UserModel> authV6(@Body RequestBody requestJson);

    @POST("/v3/user/signup")
    Call<UserModel> sleepAuthV3(@Body RequestBody requestJson);

    @POST("/auth/token/migration")
    Call<TokenModel> migrateToken(@Body TokenModel.TokenDetails tokenDetails);

    @POST("/auth/token/refresh")
    Call<TokenModel> refreshToken(@Body TokenModel.TokenDetails tokenDetails);

    /**
     * Retrofit leaves out query parameters whose value is null, so a null referrer or lang is not
     * sent.
     */
    @GET("public/onboarding/screen/context_screen")
    Call<SlidesModel> contextScreen(@Query("referrer") String referrer, @Query("lang") String lang);

    @GET("public/onboarding/screen/language_selection")
    Call<LanguageModel> languageScreen(@Query("referrer") String referrer, @Query("app") String app);

    @POST("v2/verify/otp")
    Call<UserModel> signUpWithOtp(@Body RequestBody requestJson);

    @POST("/update/nickname")
    Call<UserModel> updateNickName(@Body RequestBody requestJson);

    /**
     * Uses PUT rather than POST, unlike the other update calls.
     */
    @PUT("/push-token")
    Call<ResponseModel> updateGcmToken(@Body RequestBody requestJson);

    @POST("/user/attribution")
    Call<Object> postAttribution(@Body RequestBody requestJson);

    @POST("/onboarding/referral-code")
    Call<SubscriptionStatus> clientReferral(@Body RequestBody requestJson);

    @POST("/token-refresh")
    Call<UserModel> updateToken(@Body RequestBody requestJson);

    /**
     * This body is a typed PhoneNumber object rather than a prebuilt RequestBody.
     */
    @POST("v2/verify/phone")
    Call<MobileNumberModel> verifyPhoneNumber(@Body PhoneNumber phoneNumberModel);

    @POST("v2/resend/otp")
    Call<MobileNumberModel> resendOtp(@Body RequestBody requestJson);

    /**
     * A GET request with no body or parameters.
     */
    @GET("/clear-data")
    Call<ResponseModel> logout();

    /**
     * Each map entry becomes one query parameter.
     */
    @GET("/onboarding/branding")
    Call<ClientModel> getBrandByLocal(@QueryMap Map<String, String> queryMap);

    /**
     * Batches of phone sensor readings and of device activity, sent by ActivityService and
     * OfflineDataSendingService.
     */
    @POST("/user/sensor")
    Call<ApiResponse> sensor(@Body RequestBody requestJson);

    @POST("/user/device-activity")
    Call<ApiResponse> deviceActivity(@Body RequestBody requestJson);
}
