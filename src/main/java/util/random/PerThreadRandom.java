/*
 * Hands RandomBase the Random kept in randomHolder, so each inherited nextInt call draws from it.
 */
package util.random;

import java.util.Random;

public final class PerThreadRandom extends RandomBase {

    private final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override
    public Random getRandom() {
        return randomHolder.get();
    }
}
