/*
 * Adjusts an OkHttp builder for older Android. withTlsFallback forces a TLS 1.2 socket factory
 * below API level 22 and reports a setup failure through a callback. configure wraps
 * withTlsFallback for Java callers that pass a Runnable. Both return the builder they were given,
 * so calls can be chained.
 */
package network;

import android.os.Build;

import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

/**
 * OkHttp builder helpers shared by the API clients.
 */
public final class ClientFactory {

    private ClientFactory() {
    }

    /**
     * Devices before Android 5.1 do not offer TLS 1.2 by default: there the builder gets a TLS 1.2
     * socket factory. When that cannot be set up, onTlsFailure runs and the builder stays as it
     * was. Newer devices keep the builder unchanged.
     */
    public static OkHttpClient.Builder withTlsFallback(OkHttpClient.Builder builder, Function0<Unit> onTlsFailure) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return builder;
        }
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // The same trust manager instance is handed to OkHttp together with the socket factory
            // built on it.
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            // OkHttp tries these specs in order: TLS 1.2 with modern ciphers first, then the
            // broader compatible set. CLEARTEXT keeps plain http URLs allowed.
            builder.connectionSpecs(Arrays.asList(
                    new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build(),
                    ConnectionSpec.COMPATIBLE_TLS,
                    ConnectionSpec.CLEARTEXT));
        } catch (Exception e) {
            onTlsFailure.invoke();
        }
        return builder;
    }

    public static OkHttpClient.Builder configure(OkHttpClient.Builder builder, Runnable onTlsFailure) {
        // Kotlin's Function0 must return a value, so the adapter runs the Runnable and then
        // returns Unit.INSTANCE.
        return withTlsFallback(builder, () -> {
            onTlsFailure.run();
            return Unit.INSTANCE;
        });
    }
}
