package org.peltaren.ui.measure.utils;

import android.util.Pair;

import java.util.Locale;

import org.peltaren.ui.measure.model.MeasureUnit;

/**
 * Shows measured values in the user's unit: areas, lengths and pitches.
 */
public final class MeasureFormatter {

    private MeasureFormatter() {
    }

    /**
     * An area already in the unit's measure (square feet for FEET, square meters for METERS), for
     * example 1234.4 square feet gives "1,234 sq ft" and 114.56 square meters "114.6 m²".
     */
    public static String formatArea(double area, MeasureUnit unit) {
        if (unit == MeasureUnit.METERS) {
            // Locale.US fixes "," as the thousands mark and "." as the decimal mark on every
            // device.
            return String.format(Locale.US, "%,.1f m\u00B2", area);
        }
        // Whole square feet only: 1234.5 rounds to "1,235 sq ft".
        return String.format(Locale.US, "%,d sq ft", Math.round(area));
    }

    /** Same as {@link #formatArea(double, MeasureUnit)}. */
    public static String format(double area, MeasureUnit unit) {
        return formatArea(area, unit);
    }

    /**
     * A pitch (rise per 12 of run) in the unit's form: "6/12" (or "6.5/12") for FEET, the slope
     * angle in degrees for METERS ("26.6°" for 6).
     */
    public static String format(MeasureUnit unit, float pitch) {
        if (unit == MeasureUnit.METERS) {
            return String.format(Locale.US, "%.1f\u00B0", MeasureUtils2.pitchToDegrees(pitch));
        }
        return MeasureUtils2.formatPitch(pitch) + "/12";
    }

    /**
     * A length given in meters, in the unit: feet and inches for FEET (3.0 m gives 9' 10"), meters
     * with two decimals for METERS ("3.00 m"). Without withUnit only the number is given for METERS.
     */
    public static String formatLength(double meters, MeasureUnit unit, boolean withUnit) {
        if (unit == MeasureUnit.METERS) {
            return withUnit ? String.format(Locale.US, "%.2f m", meters)
                    : String.format(Locale.US, "%.2f", meters);
        }
        Pair<Integer, Integer> feetInches = MeasureUtils2.metersToFeetInches(meters);
        // Whole feet show without inches, as 10'.
        if (feetInches.second == 0) {
            return String.format(Locale.US, "%d'", feetInches.first);
        }
        return String.format(Locale.US, "%d' %d\"", feetInches.first, feetInches.second);
    }
}
