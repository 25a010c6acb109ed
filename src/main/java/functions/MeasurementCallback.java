package functions;

/** Receives one value; may throw. */
public interface MeasurementCallback<T> {
    void accept(T value) throws Exception;
}
