package functions;

/** Turns a list (or other value) into a result; may throw. */
public interface ListFunction<T, R> {
    /**
     * Checked exceptions pass through to the caller, which must catch or declare Exception.
     */
    R apply(T value) throws Exception;
}
