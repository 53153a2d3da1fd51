/*
 * Builds and holds the app's Retrofit service proxies, one per backend, each on its own
 * OkHttpClient with a certificate pinner built from its own host, a TLS fallback wrapper and an
 * AuthInterceptor bound to one stored token key. initialize must run before getInstance is used:
 * it records the package name and creates the single instance. The static init separately builds
 * the in-app NetworkService. Every Retrofit here delivers callbacks through MAIN_THREAD. On each
 * request AuthInterceptor reads its token from ContentPreference and may migrate and refresh it
 * through the main ApiServices proxy. It then adds auth and client headers, retries once after an
 * unauthorized reply, and turns thrown failures into synthetic responses where it can.
 */
package app.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.model.TokenModel;
import bot.touchkin.resetapi.ApiServices;
import bot.touchkin.resetapi.BotApiService;
import bot.touchkin.resetapi.CoachService;
import bot.touchkin.resetapi.PublicService;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.debug.DomainChange;

import com.google.gson.Gson;

import inapp.wysa.InAppManager;
import inapp.wysa.restadapter.NetworkService;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLException;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import network.ClientFactory;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Proxy on the main API host whose client uses the TOKEN key; AuthInterceptor.refreshToken2
     * sends its refresh calls through this proxy whatever key the refreshing interceptor holds.
     */
    private ApiServices apiServices;

    /**
     * Same ApiServices interface and host as apiServices, but its client sends OTP_TOKEN, which
     * AuthInterceptor never migrates or refreshes, and it shares the bot cache.
     */
    private ApiServices otpApiServices;

    private BotApiService botApiService;

    private CoachService coachService;

    /**
     * The main client, kept so getHttpClient can hand it out; it pins apiHost and uses the TOKEN
     * interceptor but has no cache.
     */
    private OkHttpClient httpClient;

    private PublicService publicService;

    /**
     * Set only by initialize, so getInstance returns null until that has run.
     */
    private static ApiClient instance;

    /**
     * Written by initialize and read by AuthInterceptor for the User-Agent header; String.format
     * renders a null here as the text null.
     */
    private static String packageName;

    /**
     * Static so the static init can set it; getNetworkService returns null until init has run.
     */
    private static NetworkService networkService;

    /** Retrofit answers on the main thread, as it does on a device, whatever VM runs it. */
    private static final Executor MAIN_THREAD = new Handler(Looper.getMainLooper())::post;

    private ApiClient(File file) {
        Cache cache = createCache(file);
        String host = AppUtils.getBotHost();
        // A non-null DomainChange.apiUrl replaces both apiHost and cdnHost, while coachUrl
        // replaces only coachHost; the bot host always comes from AppUtils.
        String apiHost = DomainChange.apiUrl != null ? DomainChange.apiUrl : "https://api.service.example";
        String coachHost = DomainChange.coachUrl != null ? DomainChange.coachUrl : "https://api.coaching.example";
        String cdnHost = DomainChange.apiUrl != null ? DomainChange.apiUrl : "https://cdn.service.example";

        // The lambda passed to withTlsFallback is this client's TLS failure callback; it returns
        // Unit because the parameter is a Kotlin function type.
        this.httpClient = ClientFactory.withTlsFallback(
                        new OkHttpClient.Builder()
                                .certificatePinner(this.certificatePinner2(apiHost))
                                .addInterceptor(new AuthInterceptor(ContentPreference.PreferenceKey.TOKEN)),
                        () -> { onTlsFailureMain(); return kotlin.Unit.INSTANCE; })
                .build();

        Retrofit mainRetrofit = new Retrofit.Builder()
                .callbackExecutor(MAIN_THREAD)
                .baseUrl(apiHost)
                .client(this.httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The bot and OTP clients share the one Cache over the botCache directory; the main and
        // coach clients have none.
        Retrofit botRetrofit = new Retrofit.Builder()
                .callbackExecutor(MAIN_THREAD)
                .baseUrl(host)
                .client(ClientFactory.withTlsFallback(
                        new OkHttpClient.Builder()
                                .addInterceptor(new AuthInterceptor(ContentPreference.PreferenceKey.CHAT_TOKEN))
                                .certificatePinner(this.certificatePinner2(host))
                                .cache(cache),
                        () -> { onTlsFailureBot(); return kotlin.Unit.INSTANCE; })
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Retrofit coachRetrofit = new Retrofit.Builder()
                .callbackExecutor(MAIN_THREAD)
                .baseUrl(coachHost)
                .client(ClientFactory.withTlsFallback(
                        new OkHttpClient.Builder()
                                .certificatePinner(this.certificatePinner2(coachHost))
                                .addInterceptor(new AuthInterceptor(ContentPreference.PreferenceKey.COACH_TOKEN)),
                        () -> { onTlsFailureCoach(); return kotlin.Unit.INSTANCE; })
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // No client is set, so Retrofit builds a default OkHttpClient for publicService: none of
        // the pinning, AuthInterceptor, TLS fallback or cache used above applies to it.
        Retrofit cdnRetrofit = new Retrofit.Builder()
                .callbackExecutor(MAIN_THREAD)
                .baseUrl(cdnHost)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Retrofit otpRetrofit = new Retrofit.Builder()
                .callbackExecutor(MAIN_THREAD)
                .baseUrl(apiHost)
                .client(ClientFactory.withTlsFallback(
                        new OkHttpClient.Builder()
                                .addInterceptor(new AuthInterceptor(ContentPreference.PreferenceKey.OTP_TOKEN))
                                .certificatePinner(this.certificatePinner2(apiHost))
                                .cache(cache),
                        () -> { onTlsFailureOtp(); return kotlin.Unit.INSTANCE; })
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Two proxies come from the same ApiServices interface; the token each carries depends
        // only on the Retrofit it was created from.
        this.apiServices = mainRetrofit.create(ApiServices.class);
        this.botApiService = botRetrofit.create(BotApiService.class);
        this.coachService = coachRetrofit.create(CoachService.class);
        this.publicService = cdnRetrofit.create(PublicService.class);
        this.otpApiServices = otpRetrofit.create(ApiServices.class);
    }

    public static ApiClient getInstance() {
        return instance;
    }

    private CertificatePinner certificatePinner2(String url) {
        return ChatApplication.buildCertificatePinner(url);
    }

    /**
     * The constructor reads DomainChange and the bot host at call time, so later changes take
     * effect only after another call, which replaces the instance and all its clients.
     */
    public static void initialize(Context context) {
        ApiClient.packageName = context.getPackageName();
        ApiClient.instance = new ApiClient(new File(context.getCacheDir(), "botCache"));
    }

    private static void onTlsFailureMain() {
        ChatApplication.logEventByName("TLS_1_2_FAILED");
    }

    private static void onTlsFailureOtp() {
        ChatApplication.logEventByName("TLS_1_2_FAILED");
    }

    private static void onTlsFailureBot() {
        ChatApplication.logEventByName("TLS_1_2_FAILED");
    }

    private static void onTlsFailureCoach() {
        ChatApplication.logEventByName("TLS_1_2_FAILED");
    }
    /**
     * 10485760 bytes is 10 MiB, the most OkHttp keeps on disk before evicting entries.
     */
    private Cache createCache(File file) {
        return new Cache(file, 10485760L);
    }

    public ApiServices getApiServices() {
        return this.apiServices;
    }

    public BotApiService getBotApiService() {
        return this.botApiService;
    }

    public CoachService getCoachService() {
        return this.coachService;
    }

    public OkHttpClient getHttpClient() {
        return this.httpClient;
    }

    public PublicService getPublicService() {
        return this.publicService;
    }

    // The screens ask for the same services under these names too.
    public BotApiService getService() {
        return this.botApiService;
    }

    public BotApiService getApi() {
        return this.botApiService;
    }

    public BotApiService getBotService() {
        return this.botApiService;
    }

    public BotApiService planApi() {
        return this.botApiService;
    }

    public ApiServices getServices() {
        return this.apiServices;
    }

    public CoachService coachApi() {
        return this.coachService;
    }

    /**
     * Builds the in-app module's service on InAppManager.botUrl (read once, so a later change does
     * not affect it), with the chat token, pinning and its own disk cache. InAppManager.init runs
     * it; a second call replaces the service.
     */
    public static void init(Context context) {
        String baseUrl = InAppManager.botUrl;
        // Unlike the instance clients, this client's TLS fallback callback only returns Unit and
        // logs nothing.
        OkHttpClient client = ClientFactory.withTlsFallback(
                        new OkHttpClient.Builder()
                                .addInterceptor(new AuthInterceptor(ContentPreference.PreferenceKey.CHAT_TOKEN))
                                .certificatePinner(ChatApplication.buildCertificatePinner(baseUrl))
                                .cache(new Cache(new File(context.getCacheDir(), "inAppCache"), 10485760L)),
                        () -> kotlin.Unit.INSTANCE)
                .build();
        networkService = new Retrofit.Builder()
                .callbackExecutor(MAIN_THREAD)
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(NetworkService.class);
    }

    /**
     * Instance method over the static field, so it works on any ApiClient but returns null until
     * the static init has run.
     */
    public NetworkService getNetworkService() {
        return networkService;
    }

    /**
     * One interceptor per client, bound to the preference key whose token it sends; a null key
     * makes intercept pass every request through unchanged.
     */
    private static class AuthInterceptor implements Interceptor {

        private final ContentPreference.PreferenceKey tokenKey;
        /**
         * One SimpleDateFormat per interceptor, reused for every request's time header; its zone
         * is reset to the device default before each use.
         */
        private final DateFormat timestampFormat;

        AuthInterceptor(ContentPreference.PreferenceKey tokenKey) {
            this.tokenKey = tokenKey;
            this.timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss:SSS");
        }

        /**
         * Its result only gates the migrate-and-refresh step in intercept, not the Authorization
         * header. COACH and OTP keys never refresh here, and migration or refresh URLs are
         * skipped, so a refresh call that goes through the main client does not start another
         * refresh.
         */
        private boolean shouldAttachToken(String url) {
            ContentPreference.PreferenceKey key = this.tokenKey;
            if (key == ContentPreference.PreferenceKey.COACH_TOKEN) {
                return false;
            }
            if (key == ContentPreference.PreferenceKey.OTP_TOKEN) {
                return false;
            }
            if (url.contains("/auth/token/migration")) {
                return false;
            }
            return !url.contains("/token/refresh");
        }

        /**
         * header replaces any same-named header from the caller, while addHeader appends
         * User-Agent beside any one already present. timezone-offset is the device zone's offset
         * in milliseconds at this instant, daylight saving included: UTC+05:30 gives 19800000 and
         * UTC-08:00 gives -28800000.
         */
        private Request addAuthHeaders(Request.Builder builder, String token) {
            long offsetMillis = TimeZone.getDefault().getOffset(System.currentTimeMillis());
            this.timestampFormat.setTimeZone(TimeZone.getDefault());
            return builder
                    .header("Authorization", String.format("Bearer %s", token))
                    .header("time", this.timestampFormat.format(new Date()))
                    .header("timezone-offset", String.valueOf(offsetMillis))
                    .header("app-version", String.valueOf(914))
                    .addHeader("User-Agent", String.format("%s/%d (okhttp)", ApiClient.packageName, 914))
                    .build();
        }

        // Refreshes the token when forced or when the stored one has expired.
        private synchronized void refreshToken2(boolean forceRefresh) {
            // The method is synchronized on this interceptor, so concurrent requests on one client
            // refresh one at a time. Without force, an expiry not earlier than
            // System.currentTimeMillis counts as still valid and nothing is sent.
            if (!forceRefresh) {
                if (TokenMigrator.INSTANCE.getTokenExpiry(this.tokenKey) >= System.currentTimeMillis()) {
                    return;
                }
            }

            Bundle logBundle = new Bundle();
            logBundle.putString("type", TokenMigrator.INSTANCE.getTokenTypeName(this.tokenKey));

            Response<TokenModel> response;
            try {
                Call<TokenModel> refreshCall = ApiClient.getInstance().getApiServices()
                        .refreshToken(TokenMigrator.INSTANCE.getTokenDetails(this.tokenKey));
                // execute blocks the OkHttp thread running this interceptor until the refresh
                // reply arrives, and the call itself passes through the main client's TOKEN
                // interceptor.
                response = refreshCall.execute();
            } catch (IOException e) {
                // A network failure is only logged; the caller goes on with whatever token is
                // stored.
                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("SLT_STORE_FAILED", logBundle));
                return;
            }

            // Only a successful reply with a body is saved; anything else leaves the stored tokens
            // as they were.
            if (response.isSuccessful() && response.body() != null) {
                TokenMigrator.INSTANCE.saveTokens(response.body());
                ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("SLT_REFRESHED", logBundle));
                return;
            }

            // message() is the HTTP reason phrase, which can be empty, for example over HTTP/2.
            logBundle.putString("ERROR", response.message());
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("SLT_API_FAILED", logBundle));
        }

        /**
         * Gates both refresh points in intercept: with the legacy feature on it is always true,
         * otherwise it passes on isOfflineMode's result.
         */
        private boolean hasConnection() {
            if (!ChatApplication.isLegacyFeatureOn()) {
                return ChatApplication.isOfflineMode();
            }
            return true;
        }

        /**
         * True only for a 401 whose body is not a logout signal. peekBody buffers a copy, here
         * with no size limit, so the caller can still read the original body. A body parsing to a
         * model with shouldLoggedOut set is saved as JSON under MULTI_LOGIN and returns false, so
         * that 401 reaches the caller with no refresh or retry. Unparsable or other bodies count
         * as unauthorized.
         */
        private static boolean isUnauthorized(okhttp3.Response response) {
            if (response.code() == 401 && response.body() != null) {
                try {
                    ResponseBody peekedBody = response.peekBody(Long.MAX_VALUE);
                    String body = peekedBody.string();
                    ResponseModel responseModel = (ResponseModel) new Gson().fromJson(body, ResponseModel.class);
                    if (responseModel != null && responseModel.shouldLoggedOut()) {
                        ContentPreference.getInstance().setValue(
                                ContentPreference.PreferenceKey.MULTI_LOGIN,
                                new Gson().toJson(responseModel));
                        return false;
                    }
                } catch (Exception e) {
                }
                return true;
            }
            return false;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            try {
                Request request = chain.request();
                // Starts empty, so a null key or an absent preference leads to the pass-through
                // below.
                String savedToken = "";

                ContentPreference.PreferenceKey key = this.tokenKey;
                if (key != null && ContentPreference.getInstance().hasValue(key)) {
                    savedToken = ContentPreference.getInstance().getValue(this.tokenKey);
                }

                // With no stored token the request goes out untouched, without auth, time, version
                // or User-Agent headers.
                if (TextUtils.isEmpty(savedToken)) {
                    return chain.proceed(request);
                }

                String requestUrl = request.url().toString();
                boolean hasConnection = hasConnection();

                // Migration and the expiry-based refresh run only when online, with the developer
                // flag unset, and for refreshable keys and URLs.
                if (hasConnection && !ChatApplication.isDeveloperFlagSet()) {
                    if (shouldAttachToken(requestUrl)) {
                        TokenMigrator.INSTANCE.migrateTokens();
                        refreshToken2(false);
                    }
                }

                // Read again rather than reusing savedToken, so any token the refresh left in the
                // preference is the one sent.
                String currentToken = ContentPreference.getInstance().getValue(this.tokenKey);
                okhttp3.Response initialResponse = chain.proceed(addAuthHeaders(request.newBuilder(), currentToken));

                if (!isUnauthorized(initialResponse)) {
                    return initialResponse;
                }

                // Coach 401s are returned without a forced refresh, and so are any 401s while
                // offline or with the developer flag set.
                if (this.tokenKey == ContentPreference.PreferenceKey.COACH_TOKEN) {
                    return initialResponse;
                }

                boolean hasConnection2 = hasConnection();
                if (!hasConnection2 || ChatApplication.isDeveloperFlagSet()) {
                    return initialResponse;
                }

                // The forced refresh ignores expiry; a failure only logs, so the retry below may
                // carry the same token.
                refreshToken2(true);

                String currentToken2 = ContentPreference.getInstance().getValue(this.tokenKey);
                // The first response is closed before proceeding again so its body and connection
                // are released; exactly one retry is made and its result is returned even if it is
                // another 401.
                initialResponse.close();

                return chain.proceed(addAuthHeaders(request.newBuilder(), currentToken2));
            } catch (Exception e) {
                // Any exception above ends here, including failures thrown by chain.proceed and
                // the refresh call, and is mapped to a synthetic response or rethrown as an
                // IOException.
                Request originalRequest = chain.request();
                String errorMessage = AppUtils.truncateString(e.getLocalizedMessage());

                okhttp3.Response.Builder responseBuilder = new okhttp3.Response.Builder()
                        .request(originalRequest)
                        .protocol(Protocol.HTTP_1_1)
                        .message(errorMessage)
                        .body(ResponseBody.create((MediaType) null, "{${e}}"));

                // An SSL failure is recorded and answered with code 525 instead of being thrown.
                if (e instanceof SSLException) {
                    ChatApplication.recordException(e);
                    return responseBuilder.code(525).build();
                }

                // With a network present and a message other than canceled in any letter case, the
                // failure is logged and returned as a 400. When offline or canceled it is rethrown
                // as an IOException carrying only the message.
                if (ChatApplication.isNetworkAvailable()) {
                    boolean isCancelled = errorMessage.equalsIgnoreCase("canceled");
                    if (!isCancelled) {
                        Bundle errorBundle = new Bundle();
                        errorBundle.putString("REASON", errorMessage);
                        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("NETWORK_ERROR", errorBundle));
                        return responseBuilder.code(400).build();
                    }
                }

                throw new IOException(errorMessage);
            }
        }
    }
}
