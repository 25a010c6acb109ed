/*
 * A bottom navigation view that stacks its items from top to bottom and gives each an equal share
 * of its height. The constructors stretch the menu view to fill this view. onMeasure gives each
 * item an exact height, and onLayout places the items one under another. Every step expects the
 * first child to be a BottomNavigationMenuView.
 */
package org.peltaren.phone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;

public class VerticalBottomNavigationView extends CleanableBottomNavigationView {
    public VerticalBottomNavigationView(Context context) {
        super(context);

        fitChildToParent();
    }

    public VerticalBottomNavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        fitChildToParent();
    }

    public VerticalBottomNavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        fitChildToParent();
    }

    private void fitChildToParent() {
        // The cast and getLayoutParams expect the superclass to have already added the menu view
        // with layout params.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) getChildAt(0);

        ViewGroup.LayoutParams params = menuView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        menuView.setLayoutParams(params);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int width = r - l;

        BottomNavigationMenuView menuView = (BottomNavigationMenuView) getChildAt(0);

        int height = b - t;
        // Overrides where the superclass placed the menu view, so that it covers the whole area.
        menuView.layout(0, 0, width, height);
        // For example, a height of 500 with 3 items gives 166.67 per item. Each item is cut to
        // 166, so the tops are 0, 166 and 332, and 2 pixels are left empty at the bottom.
        float itemHeight = (float) getMeasuredHeight() / menuView.getChildCount();

        int tempTop = 0;
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View item = menuView.getChildAt(i);

            // Null children are skipped without moving tempTop, so the next item takes their
            // place.
            if (item != null) {
                int itemBottom = tempTop + (int) itemHeight;
                item.layout(0, tempTop, width, itemBottom);

                tempTop = itemBottom;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Divides by the number of menu items. For example, 500 / 3 gives 166 pixels per item, set
        // as an exact height.
        int itemHeight = (int) ((float) getMeasuredHeight() / getMenu().size());
        int itemHeightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);

        BottomNavigationMenuView menuView = (BottomNavigationMenuView) getChildAt(0);

        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);

            if (item != null) {
                // Each item gets this view's own width spec, so items measure as wide as the view
                // allows.
                item.measure(widthMeasureSpec, itemHeightMeasureSpec);
            }
        }
    }
}
