package org.peltaren.ui.main.view;

/**
 * Answers of the dashboard's backup dialog: open the tasks or customers list, restore (with or
 * without the tablet backup), or close it.
 */
public interface FilterCallback {
    void onOpenTasksTab();

    void onOpenCustomersTab();

    void onBackupDialogRestorePhone();

    /**
     * BackupDialogView sends this from its tablet restore line.
     */
    void onBackupDialogConfirmed();

    void onBackupDialogCancelled();
}
