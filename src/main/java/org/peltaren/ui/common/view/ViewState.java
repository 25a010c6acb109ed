/*
 * Six int constants, 0 to 5, grouped as an IntDef so lint can check values wherever this
 * annotation is applied; source retention drops it at compile time.
 */
package org.peltaren.ui.common.view;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        ViewState.STATE_0,
        ViewState.STATE_1,
        ViewState.STATE_2,
        ViewState.STATE_3,
        ViewState.STATE_4,
        ViewState.STATE_5
})
@Retention(RetentionPolicy.SOURCE)
public @interface ViewState {
        int STATE_0 = 0;
        int STATE_1 = 1;
        int STATE_2 = 2;
        int STATE_3 = 3;
        int STATE_4 = 4;
        int STATE_5 = 5;
}
