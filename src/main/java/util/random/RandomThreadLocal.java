/*
 * Each thread's first get() creates its own new Random and reuses it afterwards.
 */
package util.random;

import java.util.Random;

/**
 * One Random per thread.
 */
public final class RandomThreadLocal extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
