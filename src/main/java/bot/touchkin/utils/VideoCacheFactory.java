package bot.touchkin.utils;

import W2.s_2;

import android.content.Context;

import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;

import java.io.File;

/**
 * Process-wide factory whose sources all share one cache stored under the "videos" folder in the
 * app cache directory.
 */
public class VideoCacheFactory implements W2.m_2.a_2 {

    private static VideoCacheFactory instance;
    private final long sinkFileSize;
    private com.google.android.exoplayer2.upstream.cache.h_2 cache;
    private final W2.m_2.a_2 upstreamFactory;


    private VideoCacheFactory(Context context, long cacheSize, long sinkFileSize) {
        this.sinkFileSize = sinkFileSize;
        upstreamFactory = new s_2.a_2(context);
        X2.j_2 evictor = new X2.j_2(cacheSize);
        cache = new com.google.android.exoplayer2.upstream.cache.h_2(new File(context.getCacheDir(), "videos"), evictor);
    }

    /**
     * Only the first call's context and sizes take effect. Later calls return that same instance
     * and ignore their arguments.
     */
    public static VideoCacheFactory getInstance(Context context, long cacheSize, long sinkFileSize) {
        if (instance == null) {
            instance = new VideoCacheFactory(context, cacheSize, sinkFileSize);
        }
        return instance;
    }

    @Override
    public W2.m_2 a() {
        // Each call builds a new data source, but all of them use the one cache.
        return new com.google.android.exoplayer2.upstream.cache.a_2(cache,
                upstreamFactory.a(), new FileDataSource(), new CacheDataSink(cache, sinkFileSize),
                3, new com.google.android.exoplayer2.upstream.cache.a_2.a_3() {
            @Override
            public void b(long bytesCached, long maxHoldBytes) {
                Logger.log("onCacheBytesRead", "onCachedBytesRead: " + bytesCached + " : " + maxHoldBytes);
            }

            @Override
            public void a(int error) {
                Logger.log("cache ignored", "onCacheIgnored: " + error);
            }
        });
    }


    /**
     * Does nothing; the cache is kept open.
     */
    public void release() {
    }
}
