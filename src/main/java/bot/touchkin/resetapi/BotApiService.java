/*
 * Declares the Retrofit endpoints the app calls on its main backend, covering onboarding, sign-in
 * and OTP checks, feeds, tools, subscriptions, consent, translations and feedback. Each method
 * returns an unexecuted Call that the caller must enqueue or execute, with bodies converted into
 * the model types named here. Several methods share one URL and differ only in body or result
 * type, so the caller picks the one matching what it sends or expects. Paths starting with a slash
 * resolve from the host root, those without resolve under the base URL's own path, and encoded
 * {path} methods send a server-given path unescaped.
 */
package bot.touchkin.resetapi;

import bot.touchkin.model.AuthResponse;
import bot.touchkin.model.AssessmentRoot;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.CategoryListModel;
import bot.touchkin.model.CoachFeedData;
import bot.touchkin.model.Content;
import bot.touchkin.model.Credential;
import bot.touchkin.model.Cta;
import bot.touchkin.model.EmergencyContactModel;
import bot.touchkin.model.FeedData;
import bot.touchkin.model.GenericPopup;
import bot.touchkin.model.HomeScreen;
import bot.touchkin.model.ImageMetaData;
import bot.touchkin.model.InAppPurchase;
import bot.touchkin.model.InformationModel;
import bot.touchkin.model.JournalScreenData;
import bot.touchkin.model.JourneyItemModel;
import bot.touchkin.model.JourneyModel;
import bot.touchkin.model.LanguageModel;
import bot.touchkin.model.LocalNotification;
import bot.touchkin.model.MediaStatus;
import bot.touchkin.model.MobileNumberModel;
import bot.touchkin.model.NotificationModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlanInfoModel;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.PrivacyTermsModel;
import bot.touchkin.model.ReferralModel;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.model.ResumeSession;
import bot.touchkin.model.ScienceContent;
import bot.touchkin.model.ShareIntent;
import bot.touchkin.model.SleepFeedbackModel;
import bot.touchkin.model.SosModel;
import bot.touchkin.model.StressShield;
import bot.touchkin.model.SubscriptionStatus;
import bot.touchkin.model.TermsConditions;
import bot.touchkin.model.ToolInformationModel;
import bot.touchkin.model.ToolModel;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.model.ToolSearchPills;
import bot.touchkin.model.TranslationsModel;
import bot.touchkin.model.UserModel;
import bot.touchkin.model.VideoDataModel;
import bot.touchkin.storage.Event;
import bot.touchkin.ui.coach.BootCampReview;

import inapp.wysa.InAppModel;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

public interface BotApiService {

    // The older login screen signs in with the device's details and reads the tokens as AuthResponse.
    @POST("/user/signup")
    Call<AuthResponse> auth(@Body RequestBody requestJson);

    /**
     * The raw HashMap result leaves value types to the converter, so callers must cast each token
     * field they read.
     */
    @GET("/chat_token")
    Call<java.util.HashMap> getChatToken();

    @GET("/v3/onboarding/screen/{screen}")
    Call<UserModel.OnboardingScreen> getOnBoardingScreen(@Path("screen") String screenName);

    /**
     * Shares /onboarding/response with postSpaceBuilder; this form posts a free-form answer map
     * and sends no type query.
     */
    @POST("/onboarding/response")
    Call<UserModel.ConversionResponse> postOnboardingAssessment(@Body Map<String, Object> assessment);

    /**
     * Same endpoint as postOnboardingAssessment, but posts a whole screen object and adds a type
     * query, which Retrofit drops when null.
     */
    @POST("/onboarding/response")
    Call<UserModel.ConversionResponse> postSpaceBuilder(@Query("type") String type, @Body UserModel.OnboardingScreen screen);

    /**
     * The type argument fills the {credential} segment and is URL-escaped, since encoded is not
     * set.
     */
    @POST("/validate/user/{credential}")
    Call<MobileNumberModel> verifyCredentials(@Path("credential") String type, @Body Credential credential);

    /**
     * With no leading slash this path is appended under the base URL's path instead of the host
     * root, unlike verifyCredentials.
     */
    @POST("resend/{credential}/otp")
    Call<MobileNumberModel> resendOtp(@Path("credential") String type, @Body Map<String, Object> request);

    /**
     * Returns the same ConversionResponse type as the onboarding posts, so the caller can handle
     * both results alike.
     */
    @POST("validate/{credential}/otp")
    Call<UserModel.ConversionResponse> validateOtp(@Path("credential") String type, @Body Map<String,
            Object> request);

    @GET("/interactive/video")
    Call<VideoDataModel> getVideoData(@Query("type") String type);

    @GET("/i18n/app/{language}")
    Call<TranslationsModel> getPrivateTranslations(@Path("language") String language);

    /**
     * Call<Object> leaves the shape to the converter; callers inspect the result as generic maps
     * and lists.
     */
    @GET("/v3/tasks")
    Call<Object> getV3Task();

    @POST("/session/delete")
    Call<Map<String, String>> deleteSession(@Body RequestBody request);

    @POST("/accept/terms-pp")
    Call<ResponseBody> acceptTermsPP(@Body TermsConditions request);

    /**
     * The boolean force_payment_mode is a primitive, so it is always sent as true or false; this
     * overload targets the v2 premium screen.
     */
    @GET("/v2/premium/screen")
    Call<PlanDetailsModel> getToolsPurchaseOptions(@Query("force_payment_mode") boolean isFromToolPurchase,
                                                   @Query("tool_payment_mode") String toolPaymentMode, @Query("source") String source);

    @POST("/journey/session/data")
    Call<List<Content>> getSessionTranscript(@Body Map<String, String> sessionKey);

    @GET("/sleep/coach/landing")
    Call<BootCampModel> getPlanSleep(@Query("coach_payment_mode") String coachPaymentMode, @Query("coach_screen_display_type") String screenDisplayType,
                                     @Query("purchase_options_variant") String purchaseOptionVariant);

    @POST("/user/todos/update")
    Call<ResponseBody> postTaskCompleted(@Body Map<String, String> map);

    /**
     * Overload of the method above that targets the v3 conversion screen instead; null strings are
     * left out of the query.
     */
    @GET("/v3/conversion/screen/tools")
    Call<PlanDetailsModel> getToolsPurchaseOptions(@Query("tool_purchase_variant") String purchaseOptionsVariant, @Query("source") String source);

    /**
     * Public and private variants of the same screen config: this one uses the /public prefix,
     * getPrivatePrivacyTermsData the plain path.
     */
    @GET("/public/config/screens")
    Call<PrivacyTermsModel> getPrivacyTermsData(@QueryMap Map<String, String> map);

    @GET("/config/screens")
    Call<PrivacyTermsModel> getPrivatePrivacyTermsData(@QueryMap Map<String, String> map);

    /**
     * dark_mode is a boxed Boolean, so passing null omits the parameter rather than sending false.
     */
    @GET("/coach/feed")
    Call<CoachFeedData> getCoachFeedData(@Query("dark_mode") Boolean darkModeFeatureFlag);

    /**
     * Overloaded with the next method on the same URL; the compile-time type of the rating decides
     * which body is serialized.
     */
    @POST("/feedback/popup")
    Call<BaseModel> postFeedbackContent(@Body InAppModel.RatingModel rating);
    @POST("/feedback/popup")
    Call<BaseModel> postFeedbackContent(@Body SleepFeedbackModel.RatingModel rating);

    /**
     * Same GET as getFeedbackPopup; the two differ only in the model the response is parsed into.
     */
    @GET("/feedback/popup")
    Call<InAppModel> getFeedbackContent(@Query("event") String type);

    /**
     * encoded = true sends the given path unescaped, so slashes survive; it resolves against the
     * base URL the same way a link does.
     */
    @POST("{path}")
    Call<ResponseBody> postRating(@Path(value = "path", encoded = true) String type, @Body InAppModel.RatingModel request);

    @POST("/popup/response")
    Call<ResponseBody> postRatingData(@Body InAppModel.RatingModel request);

    @POST("{path}")
    Call<Cta> postBack(@Path(value = "path", encoded = true) String type, @Body Map<String, String> ratingObject);

    /**
     * Fetches whatever server-relative path the caller passes and reads it as Content.
     */
    @GET("{path}")
    Call<Content> getSignedAudioUrl(@Path(value = "path", encoded = true) String path);

    /**
     * Same /config/screens URL as getPrivatePrivacyTermsData, parsed as a list; the query map
     * picks the screen, and Retrofit rejects a null map or null entry.
     */
    @GET("/config/screens")
    Call<List<SosModel>> getSosData(@QueryMap Map<String, String> map);

    /**
     * path is not encoded, so a slash inside the value is escaped and stays in one segment.
     */
    @GET("/summary/{path}")
    Call<Map<String, Object>> getReport(@Path(value = "path") String path);

    @GET("/stages/settings")
    Call<PlansModel> getSettings();

    @POST("/log/event")
    Call<Map> logEvent(@Body Map<String, String> map);

    /**
     * Sends the whole batch of stored events in one request and reads back an array of strings.
     */
    @POST("/app/events")
    Call<String[]> insertEvent(@Body List<Event> events);

    @GET("/user/segments")
    Call<Map<String, Object>> getUserProperty();

    @POST("/user/config")
    Call<ResponseModel> postRemoteConfig(@Body Map<String, Object> map);

    @GET("/consent/opt-out")
    Call<Map> revokeConsent();

    @POST("/user/ping")
    Call<Map> pingServer();

    /**
     * Takes a prebuilt RequestBody, while toggleGenAI next to it takes a map that the converter
     * serializes.
     */
    @POST("/consent/toggle")
    Call<Map<String, Object>> toggleDataSharing(@Body RequestBody request);

    @POST("/consent/toggle/genai")
    Call<Map<String, Object>> toggleGenAI(@Body Map<String, Object> request);

    @POST("/research/opt-out")
    Call<Map<String, Object>> researchOpt(@Body RequestBody body);

    // Tools and Info
    @GET("/toolpacks")
    Call<ToolPackModel> getToolPackData();

    @GET("/toolpack/unlock")
    Call<ToolModel> getUpdatedToolsInfo(@Query("toolpackId") String toolPackId);

    @GET("/v3/tools/information")
    Call<ToolInformationModel> getv3ToolInformation(@Query("bannerQuestionId") String questionId, @Query("taskId") String taskId);

    /**
     * Same /toolpacks endpoint as getToolPackData, narrowed by a groupId query that is dropped
     * when null.
     */
    @GET("/toolpacks")
    Call<ToolPackModel> getToolUriPackData(@Query("groupId") String groupId);

    @GET("/toolpacks/information")
    Call<ToolModel> getToolsInfo(@Query("toolpackId") String toolPackId);

    @POST("/tools/favorite")
    Call<Map<String, Object>> markFavTool(@Body Map<String, Object> postBodyMap);

    @POST("/v3/tasks/start")
    Call<ResponseBody> markToolStarted(@Body Map<String, Object> startItemRequest);

    @GET("/user/list")
    Call<BaseModel> getList(@Query("type") String listId);

    @GET("/journey/list")
    Call<BaseModel> getListData(@Query("listId") String listDetailId);

    /**
     * Search against a caller-chosen path, sent unescaped; the query key is added as a normal
     * escaped parameter.
     */
    @GET("{path}")
    Call<List<Map<String,String>>> listSearch(@Path(value = "path", encoded = true) String searchSource,
                                        @Query("query") String searchKey);

    @GET("/tools/search/suggestions")
    Call<ToolSearchPills> fetchSuggestionPills();

    @POST("/tools/search")
    Call<ToolModel> searchTools(@Body Map<String, String> searchKey);

    /**
     * form_type is escaped into the path; postUserDetails posts the filled form back to the same
     * URL.
     */
    @GET("/user/form/{form_type}")
    Call<EmergencyContactModel> detailsForm(@Path("form_type") String form_type);

    @POST("/user/form/{form_type}")
    Call<ResponseBody> postUserDetails(@Path("form_type") String form_type, @Body Map<String, Object> details);

    @GET("/v2/coach/plans")
    Call<BootCampModel> getV2Plans(@Query("coach_payment_mode") String coachPaymentMode, @Query("coach_screen_display_type") String screenDisplayType,
                                   @Query("purchase_options_variant") String purchaseOptionVariant);

    /**
     * The v5 feed parses into FeedData, whereas getHomeScreenData reads the v4 feed into
     * HomeScreen.Data.
     */
    @GET("/v5/feed")
    Call<FeedData> getTodayScreenData(@Query("dark_mode") Boolean darkModeFeatureFlag);

    @POST("/journey/list/share")
    Call<ShareIntent> getSharableData(@Body BaseModel.ShareModel shareModel);

    @POST("/journey/summary/page")
    Call<Map<String, List<JourneyItemModel>>> getExtendJourney(@Body Map<String, String> listDetailId);

    @POST("/response/audio/complete")
    Call<ResponseBody> postAudioPercentage(@Body Map<String, String> listDetailId);

    @POST("/sleep/onboarding")
    Call<CardsItem> postSleepCheckIn(@Body CardsItem data);

    /**
     * A null timezone header is skipped by Retrofit, so the request goes without it.
     */
    @POST("/v5/subscription/verify")
    Call<SubscriptionStatus> v4SubscriptionVerify(@Header("timezone") String timezone, @Body RequestBody body);

    /**
     * GET and POST share /assessment; the POST sends the answered AssessmentRoot back and reads a
     * VideoDataModel.
     */
    @GET("/assessment")
    Call<AssessmentRoot> getAssessment(@Query("type") String type);

    @POST("/assessment")
    Call<VideoDataModel> postAssessment(@Query("type") String type, @Body AssessmentRoot assessment);

    @GET("/v3/referral/status")
    Call<ReferralModel> getReferralStatus(@Query("referral_variant") String referralVariant);

    @GET("/v3/referral/redeem")
    Call<ReferralModel> getRedeemRewards(@Query("referral_variant") String referralVariant);

    @POST("/subscription/referral")
    Call<SubscriptionStatus> validateAccessCode(@Body RequestBody body);

    @GET("/v5/subscription/status")
    Call<SubscriptionStatus> getV4SubscriptionStatus(@Header("timezone") String timezone, @Query("purchase_options_variant") String purchaseOptionsVariant);

    @GET("/user/journal")
    Call<JournalScreenData> getJournalScreenData(@Query("dark_mode") Boolean darkModeFeatureFlag);

    /**
     * Null boxed flags and a null variant are each omitted, so the server sees only the parameters
     * that were set.
     */
    @GET("/v4/feed")
    Call<HomeScreen.Data> getHomeScreenData(@Header("timezone") String timezone, @Query("referral_banner_variant") String variant, @Query("pre_purchase_appointment") Boolean homeScreenPrePurchaseFeatureFlag, @Query("dark_mode") Boolean darkModeFeatureFlag);

    @GET("/v2/coach/landing")
    Call<Object> getLandingData(@Query("coach_payment_mode") String coachPaymentMode, @Query("coach_screen_display_type") String screenDisplayType,
                                @Query("purchase_options_variant") String purchaseOptionVariant);

    /**
     * Same parameters as getSleepPurchaseOptionsUpdate, which targets /premium/screen instead of
     * /coach/screen.
     */
    @GET("/coach/screen")
    Call<PlanDetailsModel> getPurchaseOptionsUpdate(@Query("force_payment_mode")  boolean isFromToolPurchase,
                                                    @Query("coach_payment_mode") String coachPaymentMode, @Query("source") String source);

    @GET("/premium/screen")
    Call<PlanDetailsModel> getSleepPurchaseOptionsUpdate(@Query("force_payment_mode")  boolean isFromToolPurchase,
                                                    @Query("coach_payment_mode") String coachPaymentMode, @Query("source") String source);

    @GET("/user/data/migration/{screen_type}/{type}")
    Call<InformationModel> getMigrationData(@Path("screen_type") String screen_type, @Path("type") String type);

    /**
     * The screen name is fixed in the path, unlike getOnBoardingScreen where the caller supplies
     * it.
     */
    @GET("/v3/onboarding/screen/lifechallenges_selection_screen")
    Call<UserModel.OnboardingScreen> updateData(@Query("type") String type, @Query("checkpoint") String checkpoint);

    /**
     * Four methods share /user/preferences: GET with a type returns categories, GET without
     * returns notification settings, and each POST sends a raw body.
     */
    @GET("/user/preferences")
    Call<List<CategoryListModel>> getSubCategory(@Query("type") String digit);

    @POST("/user/preferences")
    Call<ResponseBody> postCategories(@Body RequestBody requestBody);

    @GET("/user/preferences")
    Call<NotificationModel> getNotificationSettings();

    @POST("/user/preferences")
    Call<ResponseBody> postNotifications(@Body RequestBody requestBody);

    /**
     * Paged coach notes are fetched with a POST whose map body carries the paging keys.
     */
    @POST("/journey/session/data/page")
    Call<BaseModel> getCoachNotes(@Body Map<String, String> postBodyMap);

    @POST("/edit/save")
    Call<Object> feedback(@Body RequestBody requestBody);

    @POST("/user/notification/permission")
    Call<ResponseBody> reportNotificationPermission(@Body Map<String, Object> body);

    @GET("/snackbar")
    Call<ResumeSession> getResumeSessionData();

    @GET("/partner/terms")
    Call<UserModel.OnboardingScreen> getPartnerTerms();

    @GET("/purchase/popup")
    Call<InAppPurchase> getPurchasePopup(@Query("dark_mode") boolean isDarkMode);

    @GET("/journey/screen/all")
    Call<JourneyModel> getJourney();

    @POST("/v2/start/coach/plan")
    Call<Map<String, Object>> startPlanV2(@Body Map<String, String> plan);

    @GET("/v3/purchase/options")
    Call<PlanDetailsModel> getPurchaseOptions(@Query("coach_payment_mode") String paymentMode);

    @GET("/v2/stressshield")
    Call<StressShield> getShieldData(@Query("pre_purchase_appointment") Boolean prePurchaseFeatureFlag,
                                     @Query("SS_variant") String ssVariant);

    @GET("/notification/schedule/local")
    Call<LocalNotification> getLocalNotifications();

    @GET("/content/science")
    Call<ScienceContent> getScienceContent(@Query("question") String question);

    @GET("/i18n/app/{language}")
    Call<TranslationsModel> getHashedTranslations(@Path("language") String language, @Query("hashVersion") String hashedContent);

    @GET("/public/i18n/app/{language}")
    Call<TranslationsModel> getPublicTranslations(@Path("language") String language, @Query("OS") String osName);

    @GET("/v3/coach/landing")
    Call<BootCampModel> getV3Plans(@Query("coach_payment_mode") String paymentMode, @Query("coach_screen_display_type") String screenType,
                                   @Query("purchase_options_variant") String purchaseOptionsVariant);

    @GET("/v2/conversion/screen/tools")
    Call<PlanInfoModel> getConversionConfig(@Query("tool_purchase_variant") String purchaseOptionsVariant);

    @POST("/feed/engage")
    Call<ResponseBody> postEngagementData(@Body Map<String, String> engagedItemsRequest);

    @GET("/reviews/coach")
    Call<BootCampReview> getReview();

    @GET("/private/file")
    @Streaming
    Call<ResponseBody> getPrivateFile(@Query("fileId") String fileId);

    /**
     * Posts image metadata and reads back a list of the same type, one call for the whole list.
     */
    @POST("/wcag/image-metadata")
    Call<List<ImageMetaData>> postWcag(@Body List<ImageMetaData> imageMetaDataList);

    @POST("/wcag/status/cc")
    Call<ResponseBody> postCCStatus(@Body MediaStatus status);

    @POST("/v2/notification/acknowledge")
    Call<Object> setNotificationAcknowledge(@Header("timezone") String timezone, @Body Map<String,String> eventMap);

    @POST("/user/reaction/feedback")
    Call<ResponseModel> postUserFeedback(@Body RequestBody body);

    /**
     * Both search endpoints return rows as string maps; this one also filters by screen_type.
     */
    @GET("/v1/onboarding/sections")
    Call<List<Map<String,String>>> search(@Query("query") String searchKey, @Query("screen_type") String screenType);

    @GET("/v1/onboarding/councils")
    Call<List<Map<String,String>>> searchCouncil(@Query("query") String searchKey);

    @GET("/feedback/popup")
    Call<GenericPopup> getFeedbackPopup(@Query("event") String val);

    /**
     * No leading slash, so GET and POST here resolve under the base URL's path.
     */
    @GET("v2/user/preferences/language")
    Call<LanguageModel> getLanguageOptions();

    @POST("v2/user/preferences/language")
    Call<ResponseBody> postLanguageSelection(@Body Map<String,Object> request);
}
