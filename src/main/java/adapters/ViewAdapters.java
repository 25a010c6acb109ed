package adapters;

import android.view.View;

import androidx.databinding.BindingAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Data binding adapters of the dashboard layout: a view shown or hidden by a Boolean, and the
 * number of tab pages a pager keeps alive.
 */
public final class ViewAdapters {

    private ViewAdapters() {
    }

    /** True or null shows the view; false hides it. */
    @BindingAdapter("visible")
    public static void setVisible(View view, Boolean visible) {
        view.setVisibility(visible == null || visible ? View.VISIBLE : View.GONE);
    }

    /** Keeps every tab page of the pager alive (the pages to either side of the current one). */
    @BindingAdapter("tabCount")
    public static void setTabCount(ViewPager pager, Integer tabCount) {
        // With n pages, n - 1 on either side keeps every page; null, 0 or 1 leave the pager's own
        // limit.
        if (tabCount != null && tabCount > 1) pager.setOffscreenPageLimit(tabCount - 1);
    }
}
