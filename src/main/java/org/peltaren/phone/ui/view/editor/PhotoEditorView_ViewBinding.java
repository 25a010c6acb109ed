/*
 * Fills PhotoEditorView's colour group and tool bar fields by looking up their ids under a source
 * view, failing in findRequiredViewAsType when a view is absent or of another type. unbind nulls
 * both fields and drops its reference to the editor.
 */
package org.peltaren.phone.ui.view.editor;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.peltaren.phone.R;

public class PhotoEditorView_ViewBinding implements Unbinder {

    private PhotoEditorView target;

    @UiThread
    public PhotoEditorView_ViewBinding(PhotoEditorView target) {
        this(target, target);
    }

    @UiThread
    public PhotoEditorView_ViewBinding(PhotoEditorView target, View source) {
        this.target = target;

        target.colorsViews = Utils.findRequiredViewAsType(source, R.id.vpe_colors, "field 'colorsViews'", RadioGroup.class);
        target.instrumentsView = Utils.findRequiredViewAsType(source, R.id.vpe_instruments, "field 'instrumentsView'", BottomNavigationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoEditorView target = this.target;
        // A cleared target marks the bindings as already undone, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.colorsViews = null;
        target.instrumentsView = null;
    }
}
