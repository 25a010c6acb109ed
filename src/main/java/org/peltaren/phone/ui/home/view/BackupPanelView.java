/*
 * Inflates the panel layout into itself and sends clicks on its five buttons to Runnables the
 * owner supplies, which can be set or replaced at any time after construction. The device type and
 * the two review flags are kept as state the owner reads back, and they also change views: the
 * title text, the backup button's label and the enabled state of both restore buttons. Each
 * restore button's visibility and date label come from the BackupInfo passed for it.
 */
package org.peltaren.phone.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.peltaren.core.model.BackupInfo;
import org.peltaren.phone.R;

/**
 * The customers list's backup panel: back up this device's customers, restore the tablet or the
 * phone backup (offered only when it has a date), import, or cancel. The review flags ask the
 * user to look at the list first: backup while the list is filtered, restore while it is busy.
 */
public class BackupPanelView extends FrameLayout {

    private final TextView titleView;
    private final TextView backupView;
    private final TextView restoreTabletView;
    private final TextView restorePhoneView;
    private Runnable backupRunnable;
    private Runnable restoreTabletRunnable;
    private Runnable restorePhoneRunnable;
    private Runnable importRunnable;
    private Runnable cancelRunnable;
    private String deviceType;
    private boolean reviewForBackup;
    private boolean reviewForRestore;

    public BackupPanelView(Context context) {
        this(context, null);
    }

    public BackupPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_backup_panel, this, true);
        titleView = findViewById(R.id.vbp_title);
        backupView = findViewById(R.id.vbp_backup);
        restoreTabletView = findViewById(R.id.vbp_restore_tablet);
        restorePhoneView = findViewById(R.id.vbp_restore_phone);
        // The listeners read the Runnable fields when clicked, not when registered, so a button
        // whose callback is still null does nothing until a setter supplies one.
        backupView.setOnClickListener(v -> run(backupRunnable));
        restoreTabletView.setOnClickListener(v -> run(restoreTabletRunnable));
        restorePhoneView.setOnClickListener(v -> run(restorePhoneRunnable));
        findViewById(R.id.vbp_import).setOnClickListener(v -> run(importRunnable));
        findViewById(R.id.vbp_cancel).setOnClickListener(v -> run(cancelRunnable));
        // Makes the panel itself take touches, so they do not reach views lying behind it.
        setClickable(true);
    }

    private static void run(Runnable runnable) {
        if (runnable != null) runnable.run();
    }

    /** The device this backup is made from ("PHONE" or "TABLET"); shown in the title. */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        // The device type fills the format argument of the title string, so the title changes
        // whenever this is called.
        titleView.setText(getResources().getString(R.string.vbp_title, deviceType));
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setReviewForBackup(boolean review) {
        reviewForBackup = review;
        backupView.setText(review ? R.string.vbp_review_backup : R.string.vbp_backup);
    }

    public void setReviewForRestore(boolean review) {
        reviewForRestore = review;
        // Both restore buttons are disabled together while review is on, whether or not they are
        // visible. bindRestore never touches the enabled state, so this setter and the backup info
        // setters can run in any order.
        restoreTabletView.setEnabled(!review);
        restorePhoneView.setEnabled(!review);
    }

    public boolean isReviewForBackup() {
        return reviewForBackup;
    }

    public boolean isReviewForRestore() {
        return reviewForRestore;
    }

    public void setTabletBackupInfo(BackupInfo info) {
        bindRestore(restoreTabletView, info, R.string.mhn_restore_tablet);
    }

    public void setPhoneBackupInfo(BackupInfo info) {
        bindRestore(restorePhoneView, info, R.string.mhn_restore_phone);
    }

    /**
     * A null info and an info without a date both hide the button with GONE, so it takes no space.
     * Otherwise the date fills the label's format argument and the button is made visible again,
     * since an earlier call may have hidden it.
     */
    private void bindRestore(TextView view, BackupInfo info, int textRes) {
        if (info != null && info.getDate() != null) {
            view.setText(getResources().getString(textRes, info.getDate()));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void setBackupRunnable(Runnable runnable) {
        backupRunnable = runnable;
    }

    public void setRestoreTabletRunnable(Runnable runnable) {
        restoreTabletRunnable = runnable;
    }

    public void setRestorePhoneRunnable(Runnable runnable) {
        restorePhoneRunnable = runnable;
    }

    public void setImportRunnable(Runnable runnable) {
        importRunnable = runnable;
    }

    public void setCancelRunnable(Runnable runnable) {
        cancelRunnable = runnable;
    }
}
