/*
 * Static lookups from a status number and lost flag, a LabelType or an Accessory to text from
 * DisplayUtils, a drawable id or a colour. Text and icon share one mapping: the lost flag wins
 * over the status, 1 to 5 each have an entry, and every other value, 0 and -1 included, falls to
 * lead. Colour takes no lost flag and treats -1 as lost instead. Several methods only forward to
 * another, so the aliases always agree.
 */
package org.peltaren.phone.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.lordaria.utils.DisplayUtils;

import org.peltaren.phone.R;
import org.peltaren.ui.measure.model.Accessory;
import org.peltaren.ui.measure.model.LabelType;

/**
 * Text, colour and icon of a customer's work status (0 lead, 1 opportunity, 2 estimate, 3 sold,
 * 4 in progress, 5 done; a lost customer shows as lost whatever the status, and -1 stands for
 * lost, or for "all" in the status filter), of the measure line labels and of the accessories.
 */
public final class ItemLabels {
    private ItemLabels() {
    }

    @StringRes
    private static int statusTextRes(int status, boolean lost) {
        // Examples: (3, false) gives sold, (3, true) gives lost, and (9, false) or (-1, false)
        // gives lead.
        if (lost) return R.string.customer_status_lost;
        switch (status) {
            case 1: return R.string.customer_status_opportunity;
            case 2: return R.string.customer_status_estimate;
            case 3: return R.string.customer_status_sold;
            case 4: return R.string.customer_status_in_progress;
            case 5: return R.string.customer_status_done;
            default: return R.string.customer_status_lead;
        }
    }

    @DrawableRes
    public static int getStatusIcon(int status, boolean lost) {
        // Uses the same order as statusTextRes, so a status's icon and text always match;
        // getIconRes and getStatusPinResId return this same drawable.
        if (lost) return R.drawable.sel_customer_status_lost;
        switch (status) {
            case 1: return R.drawable.sel_customer_status_opportunity;
            case 2: return R.drawable.sel_customer_status_estimate;
            case 3: return R.drawable.sel_customer_status_sold;
            case 4: return R.drawable.sel_customer_status_progress;
            case 5: return R.drawable.sel_customer_status_done;
            default: return R.drawable.sel_customer_status_lead;
        }
    }

    @DrawableRes
    public static int getIconRes(int status, boolean lost) {
        return getStatusIcon(status, lost);
    }

    public static String getStatusText(int status, boolean lost) {
        return DisplayUtils.getString(statusTextRes(status, lost));
    }

    public static String getLabel(int status, boolean lost) {
        return getStatusText(status, lost);
    }

    /** The title of a status filter row: -1 is the "all" row. */
    public static String getLabel(int status) {
        // Any status other than -1 is labelled as not lost: 3 gives sold and 0 gives lead.
        return status == -1 ? DisplayUtils.getString(R.string.fd_select_all) : getStatusText(status, false);
    }

    /** The colour of a status; -1 (lost) gets the lost colour. */
    @ColorInt
    public static int getStatusColor(int status) {
        // Example: -1 gives the lost colour, 3 gives status_3, and 0 or any value outside -1 to 5
        // gives status_0.
        switch (status) {
            case -1: return DisplayUtils.getColor(R.color.customer_status_lost_lead);
            case 1: return DisplayUtils.getColor(R.color.status_1);
            case 2: return DisplayUtils.getColor(R.color.status_2);
            case 3: return DisplayUtils.getColor(R.color.status_3);
            case 4: return DisplayUtils.getColor(R.color.status_4);
            case 5: return DisplayUtils.getColor(R.color.status_5);
            default: return DisplayUtils.getColor(R.color.status_0);
        }
    }

    @ColorInt
    public static int getColor(int status) {
        return getStatusColor(status);
    }

    @DrawableRes
    public static int getStatusPinResId(int status, boolean lost) {
        return getStatusIcon(status, lost);
    }

    @DrawableRes
    public static int getSearchPinResId() {
        return R.drawable.ic_map_marker;
    }

    @DrawableRes
    public static int getMarkerIcon() {
        return R.drawable.ic_map_marker;
    }

    /** The pin of a searched address on the measure map. */
    public static Bitmap getPinIcon() {
        // Decodes a new Bitmap on every call, from the same marker drawable that getSearchPinResId
        // and getMarkerIcon return.
        return BitmapFactory.decodeResource(com.lordaria.utils.AndroidUtils.getContext().getResources(), R.drawable.ic_map_marker);
    }

    public static String getLabelTitle(LabelType type) {
        // A null type makes the enum switch throw NullPointerException; constants without a case
        // get the "none" text.
        switch (type) {
            case RIDGE: return DisplayUtils.getString(R.string.ridge);
            case HIP: return DisplayUtils.getString(R.string.hip);
            case VALLEY: return DisplayUtils.getString(R.string.valley);
            case RAKE: return DisplayUtils.getString(R.string.rake);
            case EAVE: return DisplayUtils.getString(R.string.eave);
            case FLASHING: return DisplayUtils.getString(R.string.flashing);
            case STEP_FLASHING: return DisplayUtils.getString(R.string.step_flashing);
            case PARAPET: return DisplayUtils.getString(R.string.parapet);
            default: return DisplayUtils.getString(R.string.none);
        }
    }

    @DrawableRes
    public static int getLabelIcon(LabelType type) {
        // Every type gets the same edge icon.
        return R.drawable.ic_sketch_edge;
    }

    public static String getAccessoryTitle(Accessory type) {
        // FLASHING shares its string with the LabelType FLASHING title; a null type throws
        // NullPointerException, as in getLabelTitle.
        switch (type) {
            case RIDGE_VENT: return DisplayUtils.getString(R.string.ridge_vent);
            case ICE_AND_WATER: return DisplayUtils.getString(R.string.ice_and_water);
            case DRIP_EDGE: return DisplayUtils.getString(R.string.drip_edge);
            case GUTTER: return DisplayUtils.getString(R.string.gutter);
            case GUTTER_TOP: return DisplayUtils.getString(R.string.gutter_top);
            case CAP: return DisplayUtils.getString(R.string.cap);
            case FLASHING: return DisplayUtils.getString(R.string.flashing);
            case STARTER: return DisplayUtils.getString(R.string.starter);
            default: return DisplayUtils.getString(R.string.none);
        }
    }

    @DrawableRes
    public static int getAccessoryIcon(Accessory type) {
        return R.drawable.ic_sketch_accessory;
    }
}
