package callbacks;

/**
 * Receives one value when an asynchronous piece of work is done.
 *
 * @param <T> the value handed over
 */
public interface MeasurementCallback<T> extends callback.MeasurementCallback<T> {
}
