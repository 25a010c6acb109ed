/*
 * Bottom navigation bar that can be left with no item selected. With cleanable on, the item views
 * get a click handler that toggles selection. Tapping the selected item clears it, and the
 * listener receives that as a null item. Items given a tint through setItemTint act as plain
 * buttons: a tap only notifies the listener and never changes the selection. Their tint is
 * reapplied after every layout. Selection is read back from the menu's checked state, and NO_ITEM
 * means nothing is checked.
 */
package org.peltaren.phone.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class CleanableBottomNavigationView extends BottomNavigationView {

    /**
     * Marker for "nothing selected". getSelectedItemId returns it, and setSelectedItemId accepts
     * it as an argument.
     */
    private static final int NO_ITEM = -1;

    private boolean cleanable = false;
    /**
     * Keyed by menu item id. An entry marks the item as tinted and also makes its tap action-only.
     */
    private SparseArray<ColorStateList> itemTintStates = new SparseArray<>();

    /**
     * A copy of the listener is kept so the toggle paths can call it directly, including with a
     * null item.
     */
    private OnNavigationItemSelectedListener navigationListener;
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            handleItemClick((BottomNavigationItemView) v);
        }
    };

    public CleanableBottomNavigationView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public CleanableBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public CleanableBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray attr = getContext().obtainStyledAttributes(attrs,
                    org.peltaren.phone.AppResources.Styleable.CleanableBottomNavigationView);

            // the first styleable entry holds the cleanable flag
            if (attr.hasValue(0))
                cleanable = attr.getBoolean(0, false);

            attr.recycle();
        }

        // Elevation and translation Z are zeroed so the bar draws no elevation shadow.
        ViewCompat.setElevation(this, 0);
        ViewCompat.setTranslationZ(this, 0);

        updateItemListeners();
    }

    private void handleItemClick(final BottomNavigationItemView item) {
        final int itemId = item.getId();
        final int selected = getSelectedItemId();

        // For a tinted item the listener gets the menu item, but the checked state is left alone.
        if (itemTintStates.get(itemId) != null) {
            if (navigationListener != null) {
                navigationListener.onNavigationItemSelected(getMenu().findItem(itemId));
            }

            return;
        }

        // Example with cleanable on and item A selected: tapping A sets NO_ITEM and tapping B
        // selects B. With cleanable off, tapping A does nothing and tapping B selects B.
        if (cleanable) {
            if (selected == itemId) setSelectedItemId(NO_ITEM);
            else setSelectedItemId(itemId);
        } else if (selected != itemId) setSelectedItemId(itemId);
    }

    private void updateItemListeners() {
        // With cleanable off, the default item handlers stay in place, so handleItemClick is never
        // reached.
        if (!cleanable) return;

        // Assumes the first child is the menu view. Item views created later need this method run
        // again, which inflateMenu and setCleanable do.
        final BottomNavigationMenuView bottomNavMenu = (BottomNavigationMenuView) getChildAt(0);
        for (int index = 0; index < bottomNavMenu.getChildCount(); index++) {
            final BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavMenu.getChildAt(index);

            if (itemView != null) itemView.setOnClickListener(itemClickListener);
        }
    }

    private void applyItemTints() {
        final BottomNavigationMenuView bottomNavMenu = (BottomNavigationMenuView) getChildAt(0);
        if (bottomNavMenu == null) return;

        for (int index = 0; index < bottomNavMenu.getChildCount(); index++) {
            final BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavMenu.getChildAt(index);

            if (itemView != null && itemTintStates.get(itemView.getId()) != null)
                tintItem(itemView, itemTintStates.get(itemView.getId()));
        }
    }

    private void tintItem(final BottomNavigationItemView itemView, final ColorStateList tint) {
        if (itemView == null) return;

        // Each child is tinted by its kind: image drawables get a tint list, text gets a text
        // colour, and anything else gets a background tint.
        for (int index = 0; index < itemView.getChildCount(); index++) {
            final View child = itemView.getChildAt(index);

            if (child instanceof ImageView) {
                final ImageView imageIcon = (ImageView) child;

                if (imageIcon.getDrawable() != null)
                    DrawableCompat.setTintList(imageIcon.getDrawable(), tint);
            } else if (child instanceof TextView) {
                ((TextView) child).setTextColor(tint);
            } else child.setBackgroundTintList(tint);
        }
    }

    @Override
    public void inflateMenu(final int menuRes) {
        super.inflateMenu(menuRes);
        updateItemListeners();
    }

    @Override
    public int getSelectedItemId() {
        // Scans the menu in order and returns the first checked item's id, or NO_ITEM when no item
        // is checked.
        for (int index = 0; index < getMenu().size(); index++) {
            final MenuItem menuItem = getMenu().getItem(index);

            if (menuItem != null && menuItem.isChecked())
                return menuItem.getItemId();
        }

        return NO_ITEM;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        // Tints are reapplied after every layout pass, so a setItemTint call becomes visible the
        // next time the bar lays out.
        applyItemTints();
    }

    public void setCleanable(final boolean cleanable) {
        this.cleanable = cleanable;
        updateItemListeners();
    }

    @Override
    public void setOnNavigationItemSelectedListener(@Nullable final OnNavigationItemSelectedListener listener) {
        super.setOnNavigationItemSelectedListener(listener);
        navigationListener = listener;
    }

    @Override
    public void setSelectedItemId(final int itemId) {
        // Each item is made non-checkable around setChecked(false) and then checkable again, which
        // leaves every item unchecked. The listener then receives null, so listeners must accept a
        // null item.
        if (itemId == NO_ITEM) {
            final Menu menu = getMenu();

            for (int index = 0; index < menu.size(); index++) {
                final MenuItem menuItem = menu.getItem(index);

                menuItem.setCheckable(false);
                menuItem.setChecked(false);
                menuItem.setCheckable(true);
            }

            if (navigationListener != null) {
                navigationListener.onNavigationItemSelected(null);
            }
        } else super.setSelectedItemId(itemId);
    }

    /**
     * This only records the tint. It is drawn at the next layout, but the item's taps become
     * action-only at once.
     */
    public void setItemTint(final int itemId, final ColorStateList tint) {
        itemTintStates.put(itemId, tint);
    }
}
