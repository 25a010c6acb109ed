/*
 * Copies a handful of the app's generated view ids into constants with fixed names, so view
 * holders can find views by these names.
 */
package org.peltaren.phone;

/**
 * View ids of the app by the names its view holders use.
 */
public final class Res {

    /**
     * Only static constants live here, so neither class can be created.
     */
    private Res() {
    }

    public static final class Ids {
        private Ids() {
        }

        /**
         * The values are read from R when the class loads.
         */
        public static final int contentLayout = org.peltaren.phone.R.id.contentLayout;
        public static final int fifthRequiredInput = org.peltaren.phone.R.id.fifthRequiredInput;
        public static final int firstRequiredInput = org.peltaren.phone.R.id.firstRequiredInput;
        public static final int fourthRequiredInput = org.peltaren.phone.R.id.fourthRequiredInput;
        /**
         * headerTitle is the one name that differs from its resource, which is spelled
         * header_title.
         */
        public static final int headerTitle = org.peltaren.phone.R.id.header_title;
        public static final int mapImage = org.peltaren.phone.R.id.mapImage;
        public static final int secondRequiredInput = org.peltaren.phone.R.id.secondRequiredInput;
        public static final int seventhRequiredInput = org.peltaren.phone.R.id.seventhRequiredInput;
        public static final int sixthRequiredInput = org.peltaren.phone.R.id.sixthRequiredInput;
        public static final int thirdRequiredInput = org.peltaren.phone.R.id.thirdRequiredInput;
    }
}
