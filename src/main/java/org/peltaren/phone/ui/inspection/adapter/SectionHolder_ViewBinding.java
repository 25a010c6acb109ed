/*
 * Hooks a section holder's title text view to two handlers. Any editor action calls
 * onTitleEditorAction, and every focus change calls onTitleFocusChanged with the new focus state.
 * unbind removes both listeners once and throws on a second call.
 */
package org.peltaren.phone.ui.inspection.adapter;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public final class SectionHolder_ViewBinding implements Unbinder {
    private SectionHolder target;

    private View viewTitle;

    @UiThread
    public SectionHolder_ViewBinding(final SectionHolder target, View source) {
        this.target = target;

        // The view is needed only for its listeners, so it is stored here and not on the holder.
        View view = Utils.findRequiredView(source, R.id.risSectionTitle,
                "method 'onTitleEditorAction' and method 'onTitleFocusChanged'");
        viewTitle = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                target.onTitleEditorAction();
                // Returning true marks every editor action as handled, whatever actionId or event
                // arrived, so the text view's default action handling does not run.
                return true;
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onTitleFocusChanged(hasFocus);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated unbind fails the check above.
        target = null;

        ((TextView) viewTitle).setOnEditorActionListener(null);
        viewTitle.setOnFocusChangeListener(null);
        viewTitle = null;
    }
}
