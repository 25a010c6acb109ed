package navigation;

/**
 * A screen that handles the back key itself: returns true when it used the press.
 */
public interface BackPressListener {
    /**
     * False leaves the press to the caller's own handling.
     */
    boolean onBackPressed();
}
