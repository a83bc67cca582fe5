/*
 * Contract for producing a Result, with an overload that takes a boolean flag.
 */
package loader;

import result.Result;

public interface Provider {
    Result create();
    Result createWith(boolean cached);
}
