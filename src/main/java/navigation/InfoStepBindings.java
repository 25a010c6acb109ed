package navigation;

/**
 * A screen that handles the back press itself; true when it did.
 */
public interface InfoStepBindings {
    /**
     * False leaves the press to the caller's own handling.
     */
    boolean onBackPressed();
}
