package results;

/**
 * The outcome of a connection attempt, handed to RatingHolder and DialogLifecycleCallback.
 */
public interface Connection {
}
