/*
 * Answers each bounded nextInt by calling nextInt on whatever Random the subclass's getRandom
 * returns.
 */
package util.random;

import java.util.Random;

public abstract class RandomBase extends RandomProvider {
    public abstract Random getRandom();

    @Override
    public int nextInt(int until) {
        return getRandom().nextInt(until);
    }
}
