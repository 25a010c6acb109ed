package y4;

/**
 * A callback with no argument and no result that may throw.
 */
public interface Action {
    /**
     * Any Exception may be thrown, so callers must catch or pass it on.
     */
    void run() throws Exception;
}
