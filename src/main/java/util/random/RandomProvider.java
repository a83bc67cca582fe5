package util.random;

import java.io.Serializable;

import platform.PlatformSupport;

public abstract class RandomProvider {
    public static final DefaultRandomProvider Companion = new DefaultRandomProvider();

    /**
     * Platform-chosen default, fixed once at class initialization.
     */
    private static final RandomProvider DEFAULT = PlatformSupport.instance.defaultRandom();

    public abstract int nextInt(int until);

    /**
     * Companion object for RandomProvider, serves as a singleton default RandomProvider instance.
     */
    public static final class DefaultRandomProvider extends RandomProvider implements Serializable {
        private DefaultRandomProvider() {
        }

        /**
         * Delegates to the default RandomProvider instance.
         */
        @Override
        public int nextInt(int until) {
            // Looked up per call because Companion is created before DEFAULT is assigned during
            // class initialization, so it can't capture it then.
            return RandomProvider.getDefault().nextInt(until);
        }
    }

    public static final RandomProvider getDefault() {
        return DEFAULT;
    }
}
