package org.peltaren.phone.util;

import androidx.annotation.StringRes;

import org.peltaren.phone.R;
import org.peltaren.ui.measure.model.RoofStatus;

/** The warning shown for a drawing that is not ready for its report. */
public final class RoofStatusMessages {
    private RoofStatusMessages() {
    }

    /** The warning text for the status; 0 for a finished drawing (FULL). */
    @StringRes
    public static int getWarningRes(RoofStatus status) {
        // Switching on a null status throws NullPointerException.
        switch (status) {
            case POLYGONS_EMPTY:
                return R.string.warning_polygons_empty;
            case POLYGON_NOT_COMPLETED:
                return R.string.warning_polygon_not_completed;
            case LINES_NOT_VERIFIED:
                return R.string.warning_lines_not_verified;
            case PITCH_AND_LABELS_EMPTY:
                return R.string.warning_pitch_and_labels_empty;
            case LABELS_EMPTY:
                return R.string.warning_labels_empty;
            case PITCH_EMPTY:
                return R.string.warning_pitch_empty;
            default:
                // FULL and any status not listed return 0, which is no valid string resource.
                // Callers must check for 0 before showing the text.
                return 0;
        }
    }
}
