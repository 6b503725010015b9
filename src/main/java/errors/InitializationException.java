/*
 * Unchecked wrapper, so a creation failure propagates without throws clauses and keeps its cause.
 */
package errors;

/**
 * Thrown when a startup component cannot be created.
 */
public final class InitializationException extends RuntimeException {

    public InitializationException(Throwable cause) {
        super(cause);
    }
}
