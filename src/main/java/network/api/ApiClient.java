/*
 * Holds one process-wide OkHttp client and Retrofit NetworkService for the base URL in
 * InAppManager.botUrl. init must run before getInstance. It reads five certificate pins from
 * string resources into static fields, then builds the singleton, whose constructor reads those
 * pins; getInstance returns null until init has run. The client adds a chat-token interceptor,
 * pins certificates for the base URL's host, and caches responses in an "inAppCache" directory
 * under the app cache directory. Each init call replaces the previous instance.
 */
package network.api;

import android.content.Context;

import base.wysa.db.ContentPreference;

import inapp.wysa.InAppManager;
import inapp.wysa.restadapter.NetworkService;

import java.io.File;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import network.ClientFactory;
import http.TokenInterceptor;

import pinning.PinResources;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Filled only by init. They must hold values before the constructor runs, because
     * buildCertificatePinner reads them.
     */
    static String certPinOne;
    static String certPinTwo;
    static String certPinThree;
    static String certPinFour;
    static String certPinFive;
    private OkHttpClient okHttpClient;
    private static ApiClient INSTANCE;
    private NetworkService networkService;

    private ApiClient(File cacheDirectory) {
        Cache cache = createCache(cacheDirectory);

        String baseUrl = InAppManager.botUrl;
        okHttpClient = ClientFactory.configure(new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor(ContentPreference.PreferenceKey.CHAT_TOKEN))
                .certificatePinner(buildCertificatePinner(baseUrl))
                .cache(cache), new Runnable() {
            @Override
            public void run() {

            }
        }).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        networkService = retrofit.create(NetworkService.class);
    }

    public static ApiClient getInstance(){
        return INSTANCE;
    }

    private CertificatePinner buildCertificatePinner(String baseUrl) {
        String hostname = baseUrl.replace("https://", "");
        return new CertificatePinner.Builder()
                .add(hostname, certPinOne)
                .add(hostname, certPinTwo)
                .add(hostname, certPinThree)
                .add(hostname, certPinFour)
                .add(hostname, certPinFive)
                .build();
    }

    public static void init(Context context) {
        certPinOne = context.getString(PinResources.pinOne);
        certPinTwo = context.getString(PinResources.pinTwo);
        certPinThree = context.getString(PinResources.pinThree);
        certPinFour = context.getString(PinResources.pinFour);
        certPinFive = context.getString(PinResources.pinFive);

        File cacheFile = new File(context.getCacheDir(), "inAppCache");
        INSTANCE = new ApiClient(cacheFile);
    }

    private Cache createCache(File file) {
        // 10 * 1024 * 1024 = 10,485,760 bytes, the most this disk cache holds before OkHttp evicts
        // entries.
        return new Cache(file, 10 * 1024 * 1024);
    }

    public NetworkService getNetworkService(){
        return this.networkService;
    }
}
