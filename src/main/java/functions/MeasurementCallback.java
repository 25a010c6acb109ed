package functions;

import io.reactivex.functions.Consumer;

/** Receives one value; may throw. A stream subscriber's consumer as well. */
public interface MeasurementCallback<T> extends Consumer<T> {
    /**
     * Same throws clause as RxJava's Consumer.accept, so one of these can be passed wherever a
     * Consumer is taken.
     */
    @Override
    void accept(T value) throws Exception;
}
