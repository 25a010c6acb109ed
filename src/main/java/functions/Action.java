package functions;

/** A piece of work with no argument and no result. */
public interface Action {
    /**
     * Declares no checked exceptions, so an implementation must catch its own.
     */
    void run();
}
