/*
 * Inflates the prompt layout into itself and wires its five buttons to the callback. Each button
 * checks for null at click time, so a callback set later still receives clicks. The customer
 * count, both backup infos and the rearrange flag are kept in fields. Every setter stores its
 * value and then redraws all of them through update, so setters may come in any order and the
 * screen always reflects their latest values. show and hide only toggle visibility.
 */
package org.peltaren.ui.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.peltaren.core.model.BackupInfo;
import org.peltaren.phone.R;

/**
 * The weekly backup prompt shown over the dashboard: how many customers are not saved, the dates
 * of the tablet and phone backups, and the buttons that answer it through FilterCallback.
 */
public class BackupDialogView extends FrameLayout {

    private final TextView messageView;
    private final TextView restoreTabletView;
    private final TextView restorePhoneView;
    private final View customersView;
    private final View tasksView;
    private FilterCallback callback;
    private BackupInfo tabletBackupInfo;
    private BackupInfo phoneBackupInfo;
    private int customersCount;
    private boolean canRearrangeDataTiles;

    public BackupDialogView(Context context) {
        this(context, null);
    }

    public BackupDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this layout makes the inflated views its children, so the lookups below can
        // find them.
        LayoutInflater.from(context).inflate(R.layout.view_backup_dialog, this, true);
        messageView = findViewById(R.id.vbd_message);
        restoreTabletView = findViewById(R.id.vbd_restore_tablet);
        restorePhoneView = findViewById(R.id.vbd_restore_phone);
        customersView = findViewById(R.id.vbd_customers);
        tasksView = findViewById(R.id.vbd_tasks);
        // The tablet restore button answers as the confirm action.
        restoreTabletView.setOnClickListener(v -> { if (callback != null) callback.onBackupDialogConfirmed(); });
        restorePhoneView.setOnClickListener(v -> { if (callback != null) callback.onBackupDialogRestorePhone(); });
        customersView.setOnClickListener(v -> { if (callback != null) callback.onOpenCustomersTab(); });
        tasksView.setOnClickListener(v -> { if (callback != null) callback.onOpenTasksTab(); });
        findViewById(R.id.vbd_cancel).setOnClickListener(v -> { if (callback != null) callback.onBackupDialogCancelled(); });
        // Touches outside the card do not reach the dashboard below.
        setClickable(true);
        // The first pass uses the defaults: a count of 0 shows the no-unsaved text, and both
        // restore buttons and both tiles are hidden.
        update();
    }

    public void setCallback(FilterCallback callback) {
        this.callback = callback;
    }

    public void setCustomersCount(int customersCount) {
        this.customersCount = customersCount;
        update();
    }

    public void setTabletBackupInfo(BackupInfo info) {
        tabletBackupInfo = info;
        update();
    }

    public void setPhoneBackupInfo(BackupInfo info) {
        phoneBackupInfo = info;
        update();
    }

    /** With rearranging allowed, the customers and tasks tiles are offered while items are unsaved. */
    public void setCanRearrangeDataTiles(boolean canRearrange) {
        canRearrangeDataTiles = canRearrange;
        update();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void update() {
        // Example: a count of 3 picks the plural form and also fills its argument with 3; a count
        // of 0 or below uses the no-unsaved text.
        messageView.setText(customersCount > 0
                ? getResources().getQuantityString(R.plurals.vbd_unsaved_customers, customersCount, customersCount)
                : getResources().getString(R.string.vbd_no_unsaved));
        bindRestore(restoreTabletView, tabletBackupInfo, R.string.mhn_restore_tablet);
        bindRestore(restorePhoneView, phoneBackupInfo, R.string.mhn_restore_phone);
        // Both tiles share one visibility: rearranging allowed with a count of 2 shows them, and a
        // count of 0 hides them.
        int tiles = canRearrangeDataTiles && customersCount > 0 ? View.VISIBLE : View.GONE;
        customersView.setVisibility(tiles);
        tasksView.setVisibility(tiles);
    }

    private void bindRestore(TextView view, BackupInfo info, int textRes) {
        // A backup without a date counts as absent, and its button is hidden.
        if (info != null && info.getDate() != null) {
            // The date fills the string's format argument.
            view.setText(getResources().getString(textRes, info.getDate()));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
