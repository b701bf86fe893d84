package api;

/**
 * Callbacks of a service connection; ServiceConnector's subclasses implement them.
 */
public interface ConnectionCallbacks {
}
