package callback;

/**
 * Receives one value when an asynchronous piece of work is done.
 *
 * @param <T> the value handed over
 */
public interface MeasurementCallback<T> {
    /**
     * accept may throw any exception, so callers must catch or declare it.
     */
    void accept(T value) throws Exception;
}
