package function;

/**
 * One step applied to a value, giving a result (CatalogProvider runs its batches through it).
 */
public interface InfoStepBindings<T, R> {
    /**
     * Any exception thrown here goes straight to the caller; this interface adds no handling.
     */
    R apply(T value) throws Exception;
}
