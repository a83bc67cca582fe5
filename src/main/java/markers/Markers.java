/*
 * Exposes two shared constants: a UniqueMarker instance and the single Holder instance, which its
 * private constructor keeps unique.
 */
package markers;

public interface Markers {
    Markers sharedMarker = new UniqueMarker();
    Holder uniqueMarker  = Holder.instance;

    final class Holder {
        static final Holder instance = new Holder();

        private Holder() {
        }
    }
}
