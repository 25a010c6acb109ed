/*
 * A WebView that tells a single listener when a scroll change leaves it at, or past, the bottom of
 * its content.
 */
package org.peltaren.phone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.Nullable;

public class ObservableWebView extends WebView {
    private OnScrolledToBottomListener scrollCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ObservableWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public OnScrolledToBottomListener getOnScrollChangedCallback() {
        return scrollCallback;
    }

    /**
     * Gives the full content height in pixels, which is the same range used for the bottom check
     * below.
     */
    public int getScrollableHeight() {
        return this.computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // For example, with a range of 3000 and a height of 1000, every scroll change with t ≥
        // 2000 calls the listener, so it can fire many times while the view stays at the bottom.
        if (t >= computeVerticalScrollRange() - getMeasuredHeight() && scrollCallback != null) {
            scrollCallback.onScrolledToBottom();
        }
    }

    public void setOnScrollChangedCallback(final OnScrolledToBottomListener scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /**
     * Implement in the activity/fragment/view that you want to listen to the webview
     */
    public interface OnScrolledToBottomListener {
        void onScrolledToBottom();
    }
}
