package bot.touchkin.utils;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import android.content.Context;

import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;

import java.io.File;

/**
 * A single ExoPlayer DataSource.Factory that serves media from a disk cache in the app cache
 * directory's "videos" folder. Misses are read from an upstream DefaultDataSource and written into
 * that cache. The first getInstance call fixes the context, the total cache size and the sink file
 * size, and later arguments are ignored.
 */
public class VideoCacheFactory implements DataSource.Factory {

    private static VideoCacheFactory instance;
    /**
     * The largest file CacheDataSink writes; longer streams are split across several cache files.
     */
    private final long sinkFileSize;
    private SimpleCache cache;
    private final DataSource.Factory upstreamFactory;


    private VideoCacheFactory(Context context, long cacheSize, long sinkFileSize) {
        this.sinkFileSize = sinkFileSize;
        upstreamFactory = new DefaultDataSource.Factory(context);
        // Removes the least recently used entries once the cache exceeds cacheSize bytes.
        LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(cacheSize);
        // ExoPlayer allows only one SimpleCache per folder at a time, so building a second factory
        // in this process would fail.
        cache = new SimpleCache(new File(context.getCacheDir(), "videos"), evictor);
    }

    public static VideoCacheFactory getInstance(Context context, long cacheSize, long sinkFileSize) {
        if (instance == null) {
            instance = new VideoCacheFactory(context, cacheSize, sinkFileSize);
        }
        return instance;
    }

    @Override
    public DataSource createDataSource() {
        return new CacheDataSource(cache,
                upstreamFactory.createDataSource(), new FileDataSource(), new CacheDataSink(cache, sinkFileSize),
                3, new CacheDataSource.EventListener() {
            @Override
            public void onCachedBytesRead(long bytesCached, long maxHoldBytes) {
                Logger.log("onCacheBytesRead", "onCachedBytesRead: " + bytesCached + " : " + maxHoldBytes);
            }

            @Override
            public void onCacheIgnored(int error) {
                Logger.log("cache ignored", "onCacheIgnored: " + error);
            }
        });
    }


    public void release() {
    }
}
