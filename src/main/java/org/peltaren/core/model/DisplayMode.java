package org.peltaren.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An annotation interface to limit values of DisplayMode.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DisplayMode {

    /**
     * Mode "Depreciation Of Savings"
     */
    int MODE_1 = 1;
    /**
     * Mode "Amortization Of Savings"
     */
    int MODE_2 = 2;
    /**
     * Mode "Mode: Contract - Job cost - Profit mode"
     */
    int MODE_3 = 3;
    /**
     * Mode "Mode: Contract - Total Installed Cost - Profit mode"
     */
    int MODE_4 = 4;
    /**
     * Mode "Mode: Contract - Save Job Material"
     */
    int MODE_5 = 5;
    /**
     * Mode "Mode: Contract - Per Square - $ Confidential"
     */
    int MODE_6 = 6;

    int MODE_0 = 0;

    int MODE_7 = 7;

    /**
     * This constant is used for the predefined status
     * */
    int MODE_UNSET = -1;
}
