/*
 * Supplies the three dashboard pages (tasks, map and customer list) and tracks which page
 * fragments are currently live. instantiateItem records whatever fragment the superclass returns
 * for a position, and destroyItem removes it again. Because of this, getCachedFragment returns
 * null for any page that is not currently instantiated. Titles and analytics names are chosen by
 * page position.
 */
package org.peltaren.phone.ui.home.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lordaria.utils.DisplayUtils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.home.dashboard.CustomersListFragment;
import org.peltaren.phone.ui.home.dashboard.CustomersMapFragment;
import org.peltaren.phone.ui.home.dashboard.TasksFragment;

public class TasksPagerAdapter extends FragmentStatePagerAdapter {
    
    private static final int PAGE_COUNT = 3;
    public static final int PAGE_TASKS = 0;
    public static final int PAGE_MAP = 1;
    public static final int PAGE_LIST = 2;
    
    /**
     * Position-to-fragment map of live pages, filled by instantiateItem and emptied by
     * destroyItem.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    
    public TasksPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }
    
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions 0 and 1 have their own titles. Every other position, including 2, gets the
        // list title.
        switch (position) {
            case PAGE_TASKS: return DisplayUtils.getString(R.string.fd_tasks);
            case PAGE_MAP: return DisplayUtils.getString(R.string.fd_map);
            default: return DisplayUtils.getString(R.string.fd_list);
        }
    }
    
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass may hand back a fragment it kept or restored instead of a new getItem
        // result. Caching it here is how callers reach that live instance.
        Fragment item = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, item);
        return item;
    }
    
    @Override
    public Fragment getItem(int position) {
        // Called by the superclass only when it has no fragment for the position. Positions
        // outside 0 to 2 give null.
        switch (position) {
            case PAGE_TASKS: return TasksFragment.newInstance();
            case PAGE_MAP: return CustomersMapFragment.newInstance();
            case PAGE_LIST: return CustomersListFragment.newInstance();
        }
    
        return null;
    }
    
    public Fragment getCachedFragment(int position) {
        return fragments.get(position);
    }
    
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
    
    public String getAnalyticsName(int position) {
        // Names used to report page views. Any unknown position falls back to the list name.
        switch (position) {
            case PAGE_TASKS: return "CDB Customers Tasks";
            case PAGE_MAP: return "CDB Customers Map";
            case PAGE_LIST: return "CDB Customers List";
        }
    
        return "CDB Customers List";
    }
}
