package org.peltaren.phone.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.peltaren.phone.R;

/**
 * The customers list's first backup panel: it tells that the customers database is about to be
 * saved or restored, and Continue moves on to the backup panel.
 */
public class DownloadPanelView extends FrameLayout {

    private Runnable continueRunnable;

    public DownloadPanelView(Context context) {
        this(context, null);
    }

    public DownloadPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_download_panel, this, true);
        // Continue does nothing until a runnable is set.
        findViewById(R.id.vdp_continue).setOnClickListener(v -> {
            if (continueRunnable != null) continueRunnable.run();
        });
        // A clickable panel consumes touches on its empty areas, so they do not reach the list
        // beneath it.
        setClickable(true);
    }

    public void setContinueRunnable(Runnable continueRunnable) {
        this.continueRunnable = continueRunnable;
    }
}
