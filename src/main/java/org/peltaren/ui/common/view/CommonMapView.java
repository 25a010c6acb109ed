package org.peltaren.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;

/**
 * The app's map view, shared by the map screens.
 */
public class CommonMapView extends MapView {

    /**
     * The owner must still forward the MapView lifecycle calls, such as onCreate and onResume.
     */
    public CommonMapView(Context context) {
        super(context);
    }

    public CommonMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
