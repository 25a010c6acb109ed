/*
 * Holds a single int identifier constant in a nested holder that cannot be instantiated.
 */
package app.resources.extra;

public final class ExtraResources
{
    private ExtraResources() {}

    public static final class Extras
    {

        // id


        public static final int extraIdA            = 2131363793;

        private Extras() {}
    }

}
