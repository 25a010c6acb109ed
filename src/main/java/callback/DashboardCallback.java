package callback;

/**
 * The home dashboard as HomeActivity sees it: it is asked first when the back key is pressed.
 */
public interface DashboardCallback {
    /** @return true when the dashboard handled the back press itself */
    boolean onBackPressed();
}
