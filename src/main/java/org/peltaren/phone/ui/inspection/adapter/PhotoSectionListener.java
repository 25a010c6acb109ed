package org.peltaren.phone.ui.inspection.adapter;

import android.view.View;

/**
 * Clicks on a section photo row: take a photo, pick one from the gallery, remove it, or edit the
 * section's title.
 */
public interface PhotoSectionListener {
    /**
     * Each method receives the clicked view; the row it belongs to is known to the implementer.
     */
    void onCameraClick(View view);

    void onGalleryClick(View view);

    void onRemoveClick(View view);

    void onTitleClick(View view);
}
