/*
 * Throws ClassCastException naming the value, and never returns normally.
 */
package support;

public final class Casts {

    /** Rejects an object that the calling branch cannot take. */
    public static void reject(Object value) {
        throw new ClassCastException("Unexpected " + value);
    }
}
