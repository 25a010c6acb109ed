/*
 * Keeps a TabLayout of icon-only tabs in step with either a classic ViewPager or a ViewPager2, one
 * tab per page. attach() registers data observers and page listeners, then builds the tabs. After
 * that, any adapter change rebuilds them through populateTabs(), a page change selects the
 * matching tab, and a tab tap moves whichever pagers are set. A ViewPager2 is wired only if it is
 * passed to setViewPager2() before attach(). Indexes in filledIndexes mark tabs whose icon view is
 * set activated, so the state drawable can show a different look for them.
 */
package org.peltaren.ui.common.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.lordaria.utils.DisplayUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TabLayoutPagerBinder extends DataSetObserver implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {
    /**
     * -1 means no explicit size, so icons keep default layout params; otherwise this holds pixels,
     * converted once in the constructor that takes a dimension resource.
     */
    private int tabImageSize = -1;
    /**
     * Page indexes whose icons are activated; a change here shows only on the next rebuild or page
     * selection.
     */
    private List<Integer> filledIndexes = new ArrayList<>();
    /**
     * When false, a pager with zero or one page gets no tabs at all.
     */
    private boolean alwaysShowTabs;
    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    protected ViewPager2 viewPager2;
    @DrawableRes
    private int tabStateDrawable;

    /**
     * Leaves tabStateDrawable at 0 and tabImageSize at -1.
     */
    public TabLayoutPagerBinder(TabLayout tabLayout, ViewPager viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public TabLayoutPagerBinder(TabLayout tabLayout, ViewPager viewPager, @DrawableRes int tabStateDrawable) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.tabStateDrawable = tabStateDrawable;
    }

    public TabLayoutPagerBinder(TabLayout tabLayout, ViewPager viewPager, @DrawableRes int tabStateDrawable,
                                @DimenRes int tabImageSize) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.tabStateDrawable = tabStateDrawable;
        this.tabImageSize = DisplayUtils.getDimensionPixelSize(tabImageSize);
    }

    /**
     * Each tab gets its own ImageView, so activation state is per tab; the drawable is stretched
     * with FIT_XY to the view bounds.
     */
    private View createTabIconView() {
        ImageView view = new ImageView(tabLayout.getContext());
        if (tabImageSize != -1) {
            view.setLayoutParams(new ViewGroup.LayoutParams(tabImageSize, tabImageSize));
        }
        view.setImageDrawable(DisplayUtils.getDrawable(tabStateDrawable));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setAdjustViewBounds(true);
        return view;
    }

    /**
     * Rebuilds every tab from scratch. The classic ViewPager takes precedence: ViewPager2 is read
     * only when viewPager is null, and a missing adapter counts as zero pages.
     */
    private void populateTabs() {
        int size = 0;
        if (viewPager != null) {
            if (viewPager.getAdapter() != null) {
                size = viewPager.getAdapter().getCount();
            }
        } else if (viewPager2 != null) {
            if (viewPager2.getAdapter() != null) {
                size = viewPager2.getAdapter().getItemCount();
            }
        }

        int current = 0;
        if (viewPager != null) {
            current = viewPager.getCurrentItem();
        } else if (viewPager2 != null) {
            current = viewPager2.getCurrentItem();
        }

        // The listener is detached while rebuilding so tab selection does not move the pager.
        tabLayout.removeOnTabSelectedListener(this);
        tabLayout.removeAllTabs();

        // Example: a pager with three pages at item 1 gets three tabs with the second selected;
        // one page gives an empty strip unless alwaysShowTabs is set.
        if (size > 1 || alwaysShowTabs) {
            for (int i = 0; i < size; i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                View iconView = createTabIconView();

                // filledIndexes holds Integer, so i is boxed and matched by equals; each lookup
                // scans the list.
                if (filledIndexes.contains(i)) {
                    iconView.setActivated(true);
                }

                tab.setCustomView(iconView);
                tabLayout.addTab(tab, i == current);
            }
        }
        // Covers a current item with no matching tab, e.g. a pager left at item 5 after its
        // adapter shrinks to 3 pages: the first tab is selected instead, while the listener is
        // still detached.
        if (tabLayout.getSelectedTabPosition() < 0 && tabLayout.getTabCount() > 0) {
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            if (tab != null) {
                tab.select();
            }
        }
        // Re-added only after the fallback select above, so that select does not call
        // setCurrentItem on the pagers.
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (viewPager != null) {
            viewPager.setCurrentItem(tab.getPosition());
        }
        if (viewPager2 != null) {
            viewPager2.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Copies the elements into the field's own list, so later edits to the caller's list are not
     * seen; null clears all marks.
     */
    public void setFilledIndexes(List<Integer> indexes) {
        filledIndexes.clear();
        if (indexes != null) {
            filledIndexes.addAll(indexes);
        }
    }

    public void setAlwaysShowTabs(boolean value) {
        this.alwaysShowTabs = value;
    }

    public void setViewPager2(ViewPager2 viewPager2) {
        this.viewPager2 = viewPager2;
    }

    @Override
    public void onPageSelected(int position) {
        if (position < tabLayout.getTabCount()) {
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
        }
        // Only ever switches activation on for filled indexes; a tab already activated is not
        // cleared here, only a rebuild creates fresh views.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View view = tab.getCustomView();
                if (filledIndexes.contains(i) && view != null) {
                    view.setActivated(true);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Call after the pagers have adapters, since an adapter set later is not observed. For
     * ViewPager2, only full-change notifications (onChanged) rebuild the tabs.
     */
    public void attach() {
        if (viewPager != null) {
            androidx.viewpager.widget.PagerAdapter pagerAdapter = viewPager.getAdapter();
            if (pagerAdapter != null) {
                pagerAdapter.registerDataSetObserver(this);
            }
            viewPager.addOnPageChangeListener(this);
        }

        if (viewPager2 != null) {
            RecyclerView.Adapter adapter = viewPager2.getAdapter();
            if (adapter != null) {
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        populateTabs();
                    }
                });
            }
            // Forwards to the outer onPageSelected so both pager kinds share one tab-sync path.
            viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    TabLayoutPagerBinder.this.onPageSelected(position);
                }
            });
        }

        // populateTabs removes and re-adds this same listener at its end.
        tabLayout.addOnTabSelectedListener(this);
        // scrollable mode, centered gravity
        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);

        populateTabs();
    }

    @Override
    public void onChanged() {
        populateTabs();
    }
}
