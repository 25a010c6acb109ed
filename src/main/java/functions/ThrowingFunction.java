package functions;

/** Turns a value into another; may throw. */
public interface ThrowingFunction<T, R> {
    /**
     * Checked exceptions pass through to the caller, which must catch or declare Exception.
     */
    R apply(T value) throws Exception;
}
