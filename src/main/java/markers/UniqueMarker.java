/*
 * Every UniqueMarker equals every other one, and all share one class-based hash code.
 */
package markers;

public final class UniqueMarker implements Markers {
    @Override
    public boolean equals(final Object o) {
        return o instanceof UniqueMarker;
    }

    @Override
    public int hashCode() {
        return UniqueMarker.class.hashCode();
    }
}
