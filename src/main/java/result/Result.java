package result;

/**
 * What a loader.Provider creates.
 */
public interface Result {
}
