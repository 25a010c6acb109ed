package function;

/** Turns a value into another. */
public interface Function<T, R> {
    /**
     * Declares no checked exceptions, so an implementation must handle its own; ThrowingFunction
     * is the form that may throw.
     */
    R apply(T value);
}
