package functions;

/** Formats a date value as text. */
public interface DateFormatter<T, R> {
    /**
     * Declares no checked exceptions, so a formatting failure is handled inside or thrown
     * unchecked.
     */
    R apply(T value);
}
