/*
 * Stand-in for the Remote Config settings (firebase-config is not served): how long a fetch is
 * good for.
 */
package remoteconfigsettings;

public final class ConfigSettings {
    private final long minimumFetchInterval;

    private ConfigSettings(long minimumFetchInterval) {
        this.minimumFetchInterval = minimumFetchInterval;
    }

    /**
     * In seconds.
     */
    public long getMinimumFetchInterval() {
        return minimumFetchInterval;
    }

    public static final class Builder {
        private long minimumFetchInterval = 0L;

        public Builder setMinimumFetchInterval(long seconds) {
            this.minimumFetchInterval = seconds;
            return this;
        }

        public ConfigSettings build() {
            return new ConfigSettings(minimumFetchInterval);
        }
    }
}
