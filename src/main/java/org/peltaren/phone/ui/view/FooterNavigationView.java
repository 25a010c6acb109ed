/*
 * Rebuilds the standard navigation drawer so a footer layout can sit under the menu. The
 * constructors call applyAttributes, which first calls setupNavigationLayout. That method moves
 * the superclass's menu list into a vertical container, adds a stretchable spacer and then any
 * footer, and wraps the whole container in one ScrollView. Posted callbacks give the container a
 * minimum height equal to this view's height, so the footer rests at the bottom when the menu is
 * short. A gesture detector watches taps on the menu and sends taps on items that have a submenu
 * to the registered listener.
 */
package org.peltaren.phone.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;

import org.peltaren.phone.R;

public class FooterNavigationView extends NavigationView {
    /**
     * Kept here as well as in the superclass so the gesture handler can call it directly for items
     * that have a submenu.
     */
    private NavigationView.OnNavigationItemSelectedListener navigationListener;
    /**
     * Stays null if setupNavigationLayout returned early because there was no first child, and
     * inflateFooter then does nothing.
     */
    private LinearLayout footerContainer;
    private View footer;

    @Override
    public void setNavigationItemSelectedListener(@Nullable NavigationView.OnNavigationItemSelectedListener listener) {
        super.setNavigationItemSelectedListener(listener);

        this.navigationListener = listener;
    }

    public View getFooter() {
        return this.footer;
    }

    /**
     * for specify navigation footer.
     *
     * @param layoutRes Layout resource id of footer layout
     */
    public void inflateFooter(@LayoutRes int layoutRes) {
        if (footerContainer == null) {
            return;
        }

        if (footer != null) {
            footerContainer.removeView(footer);
        }

        // Because the root is null, the layout root's own layout_ attributes are not applied. The
        // view gets the container's default layout params when it is added.
        footer = LayoutInflater.from(getContext()).inflate(layoutRes, null, false);
        footerContainer.addView(footer);

        // footer view is ready. measure height only there
        footerContainer.post(this::fitFooterToMeasuredHeight);
    }

    public FooterNavigationView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public FooterNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public FooterNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    @Nullable
    private MenuItem findMenuItemAt(NavigationMenuView navigationMenuView, float x, float y) {
        View itemView = navigationMenuView.findChildViewUnder(x, y);
        if (itemView != null) {
            RecyclerView.ViewHolder holder = navigationMenuView.getChildViewHolder(itemView);
            if (holder != null) {
                // An unattached holder reports -1, which also turns negative here and returns
                // null.
                int position = holder.getAdapterPosition() - getHeaderCount();

                // skip header
                if (position < 0) {
                    return null;
                }

                Menu menu = getMenu();
                for (int i = 0, currentPos = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);

                    // When the match lands on a parent that has a submenu, the parent itself is
                    // returned.
                    if (currentPos == position) {
                        return item;
                    }

                    if (item.hasSubMenu()) {
                        Menu subMenu = item.getSubMenu();

                        // increase current position for skip 1 parent item
                        currentPos++;
                        for (int j = 0; j < subMenu.size(); j++) {
                            if (currentPos == position) {
                                return subMenu.getItem(j);
                            }

                            currentPos++;
                        }
                    } else {
                        currentPos++;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Builds the layout first, because inflateFooter needs footerContainer and returns early
     * without it.
     */
    private void applyAttributes(AttributeSet attributeSet) {
        setupNavigationLayout();

        TypedArray attributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.FooterNavigationView);

        // Index 0 is the first attribute of the FooterNavigationView styleable. It is read as a
        // layout resource id.
        if (attributes.hasValue(0)) {
            int layoutRes = attributes.getResourceId(0, 0);

            // A resource id of 0 means no resource was given, so no footer is inflated.
            if (layoutRes != 0) {
                inflateFooter(layoutRes);
            }
        }

        attributes.recycle();
    }

    /**
     * Sets the container's minimum height to this view's height. The weighted Space then takes up
     * the spare room and pushes the footer down. When the menu is taller than this view, the
     * ScrollView scrolls instead.
     */
    private void fitFooterToMeasuredHeight() {
        footerContainer.setMinimumHeight(getMeasuredHeight());
    }

    /**
     * Does the same resize after the scroll view is first laid out, for the case where no footer
     * is ever inflated.
     */
    private void fitContainerToMeasuredHeight() {
        footerContainer.setMinimumHeight(getMeasuredHeight());
    }

    private void setupNavigationLayout() {
        // The cast assumes the superclass placed its menu list first. Any other kind of child
        // would throw a ClassCastException here.
        NavigationMenuView navigationMenuView = ((NavigationMenuView) getChildAt(0));
        if (navigationMenuView == null) {
            return;
        }

        // Turns off the list's own vertical scrolling, so the outer ScrollView handles scrolling
        // for the menu and footer together.
        navigationMenuView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        navigationMenuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A view can have only one parent, so the list must be removed before it is added to the
        // container. Otherwise addView throws IllegalStateException.
        removeViewAt(0);

        footerContainer = new LinearLayout(getContext());
        footerContainer.setOrientation(LinearLayout.VERTICAL);
        footerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        footerContainer.addView(navigationMenuView);
        // With zero height and weight 1, the Space takes all height left over between the menu and
        // the footer.
        Space space = new Space(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        space.setLayoutParams(params);
        footerContainer.addView(space);

        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(footerContainer);
        addView(scrollView);

        // Posted so that getMeasuredHeight is read after layout.
        scrollView.post(this::fitContainerToMeasuredHeight);

        GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                MenuItem item = findMenuItemAt(navigationMenuView, e.getX(), e.getY());
                if (item != null && item.hasSubMenu()) {
                    // pretend that onSingleTapUp wasn't called (in order to prevent onItemSelected from calling)
                    return true;
                }

                return super.onDown(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                MenuItem item = findMenuItemAt(navigationMenuView, e.getX(), e.getY());
                // For a parent item, the listener is called by hand so that its highlight can be
                // updated. The normal selection path is not relied on for these items.
                if (item != null && item.hasSubMenu() && navigationListener != null) {
                    // call onItemSelected in order to process selected or unselected highlight
                    navigationListener.onNavigationItemSelected(item);

                    // pretend that onSingleTapUp wasn't called (in order to prevent onItemSelected from calling)
                    return true;
                }

                return super.onSingleTapUp(e);
            }
        });

        // our custom one touch listener for menu items
        navigationMenuView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                // Only watches the events and always returns false, so the list still sends the
                // touch to its item views as usual.
                gestureDetector.onTouchEvent(motionEvent);

                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });
    }
}
