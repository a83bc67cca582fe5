/*
 * Hands out a new PerThreadRandom on each defaultRandom call; nothing is cached here.
 */
package platform;

import util.random.PerThreadRandom;

public final class PlatformSupport {
    public static final PlatformSupport instance = new PlatformSupport();

    private PlatformSupport() {
    }

    public final PerThreadRandom defaultRandom() {
        return new PerThreadRandom();
    }
}
