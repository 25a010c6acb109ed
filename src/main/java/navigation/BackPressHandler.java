package navigation;

/**
 * A screen that handles the back key itself; HomeActivity asks it first.
 */
public interface BackPressHandler {
    /** @return true when the back press was handled here */
    boolean onBackPressed();
}
