package org.peltaren.phone;

/**
 * Styleable attribute sets of the app read by its own views.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class Styleable {
        private Styleable() {
        }

        /**
         * Aliases of the generated R arrays, so the app's views refer to them through this class.
         */
        public static final int[] CleanableBottomNavigationView = org.peltaren.phone.R.styleable.CleanableBottomNavigationView;
        /**
         * The field name starts lower-case though the attribute set is MeasureStepView.
         */
        public static final int[] measureStepView = org.peltaren.phone.R.styleable.MeasureStepView;
    }
}
