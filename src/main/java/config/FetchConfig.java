/*
 * Holds two immutable fetch settings, a timeout and a minimum interval between fetches. Because
 * the constructor is private, instances come only from the nested Builder. The builder starts with
 * 60 for the timeout and with Firebase Remote Config's default minimum fetch interval in seconds.
 * It rejects negative values with IllegalArgumentException, and each setter returns the builder,
 * so calls chain before build().
 */
package config;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public class FetchConfig {

    private final long fetchTimeout;
    private final long minimumInterval;

    public long getFetchTimeout() {
        return fetchTimeout;
    }

    public long getMinimumInterval() {
        return minimumInterval;
    }

    private FetchConfig(Builder paramBuilder) {
        this.fetchTimeout = paramBuilder.fetchTimeout;
        this.minimumInterval = paramBuilder.minimumInterval;
    }

    public static class Builder {
        private long fetchTimeout = 60;
        private long minimumInterval = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;

        /**
         * Each build copies the current values, so later setter calls do not change configs that
         * were already built.
         */
        public FetchConfig build() {
            return new FetchConfig(this);
        }

        public Builder setFetchTimeout(long paramLong) {
            if (paramLong < 0L) {
                throw new IllegalArgumentException(String.format("Fetch connection timeout has to be a non-negative number. %d is an invalid argument", new Object[] { Long.valueOf(paramLong) }));
            }
            this.fetchTimeout = paramLong;
            return this;
        }

        public Builder setMinimumInterval(long paramLong) {
            if (paramLong < 0L) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. " + paramLong + " is an invalid argument");
            }
            this.minimumInterval = paramLong;
            return this;
        }
    }
}
