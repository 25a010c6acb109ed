/*
 * Maps numeric estimate types and part types to Android string resource ids, and resolves those
 * ids to text through Resources. A type without a mapping yields id 0. getPartTypeName turns that
 * 0 into null, while getTypeName passes whatever id it gets straight to resources.getString.
 */
package org.peltaren.ui.estimate.util;

import android.content.res.Resources;

import androidx.annotation.StringRes;

import org.peltaren.core.StringIds;

public final class EstimatePartResources {

    @StringRes
    public static int getTypeResId(int type) {
        int resourceId = 0;

        switch (type) {
            case 0:
                resourceId = StringIds.estimateType0;
                break;
            case 1:
                resourceId = StringIds.estimateType1;
                break;
            case 2:
                resourceId = StringIds.estimateType2;
                break;
            case 3:
                resourceId = StringIds.estimateType3;
                break;
            case 4:
                resourceId = StringIds.estimateType4;
                break;
            case 5:
                resourceId = StringIds.estimateType5;
                break;
            case 6:
                resourceId = StringIds.estimateType6;
                break;
            case 7:
                resourceId = StringIds.estimateType7;
                break;
            case 8:
                resourceId = StringIds.estimateType8;
                break;
            case 9:
                resourceId = StringIds.estimateType9;
                break;
            case 10:
                resourceId = StringIds.estimateType10;
                break;
            case 11:
                resourceId = StringIds.estimateType11;
                break;
        }

        return resourceId;
    }

    /**
     * Callers should pass a type from 0 to 11, since no check guards against id 0 here.
     */
    public static String getTypeName(int type, Resources resources) {
        return resources.getString(getTypeResId(type));
    }

    @StringRes
    public static int getPartTypeResId(int type) {
        int resourceId = 0;

        switch (type) {
            case 90:
                resourceId = StringIds.partType90;
                break;
            case 91:
                resourceId = StringIds.partType91;
                break;
            case 0:
                resourceId = StringIds.partType0;
                break;
            case 1:
                resourceId = StringIds.partType1;
                break;
            case 2:
                resourceId = StringIds.partType2;
                break;
            case 3:
                resourceId = StringIds.partType3;
                break;
            case 4:
                resourceId = StringIds.partType4;
                break;
            case 5:
                resourceId = StringIds.partType5;
                break;
            case 6:
                resourceId = StringIds.partType6;
                break;
            case 7:
                resourceId = StringIds.partType7;
                break;
            case 8:
                resourceId = StringIds.partType8;
                break;
            case 9:
                resourceId = StringIds.partType9;
                break;
            case 10:
                resourceId = StringIds.partType10;
                break;
            case 11:
                resourceId = StringIds.partType11;
                break;
            case 12:
                resourceId = StringIds.partType12;
                break;
            case 13:
                resourceId = StringIds.partType13;
                break;
            case 40:
                resourceId = StringIds.partType40;
                break;
            case 41:
                resourceId = StringIds.partType41;
                break;
            case 42:
                resourceId = StringIds.partType42;
                break;
            case 43:
                resourceId = StringIds.partType43;
                break;
            case 110:
                // the group header shares the title of part type 1
                resourceId = StringIds.partType1;
                break;
            case 111:
                resourceId = StringIds.partType111;
                break;
            case 112:
                resourceId = StringIds.partType112;
                break;
            case 113:
                resourceId = StringIds.partType113;
                break;
            case 114:
                resourceId = StringIds.partType114;
                break;
            case 115:
                resourceId = StringIds.partType115;
                break;
            case 116:
                resourceId = StringIds.partType116;
                break;
        }

        return resourceId;
    }

    public static String getPartTypeName(int type, Resources resources) {
        // Unmapped types give null instead of a lookup; for example, type 44 has no case and
        // returns null.
        int resourceId = getPartTypeResId(type);
        return resourceId != 0 ? resources.getString(resourceId) : null;
    }
}
