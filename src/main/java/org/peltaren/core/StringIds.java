/*
 * Holds the string resource ids for estimate types, part types and a few section titles as static
 * int fields, so code can refer to them by name through one class. Each field copies the R.string
 * field of exactly the same name, and the fields are sorted by name as text rather than by number.
 */
package org.peltaren.core;

/**
 * String resource ids of the estimate parts and types; each constant is the id of the string of that
 * name.
 */
public final class StringIds {

    /**
     * The only constructor is private and the class is final, so StringIds is never instantiated
     * or subclassed and serves only as a holder of static fields.
     */
    private StringIds() {
    }

    /**
     * The field name must match the R.string entry it reads, so renaming a string resource means
     * changing the name on both sides of the line; this snake-case name follows its resource
     * rather than the camel case of the others.
     */
    public static final int distance_in_miles = org.peltaren.core.R.string.distance_in_miles;
    public static final int dumpsterTitle = org.peltaren.core.R.string.dumpsterTitle;
    /**
     * Sorting is by name as text, so estimateType10 and estimateType11 sit between estimateType1
     * and estimateType2.
     */
    public static final int estimateType0 = org.peltaren.core.R.string.estimateType0;
    public static final int estimateType1 = org.peltaren.core.R.string.estimateType1;
    public static final int estimateType10 = org.peltaren.core.R.string.estimateType10;
    public static final int estimateType11 = org.peltaren.core.R.string.estimateType11;
    public static final int estimateType2 = org.peltaren.core.R.string.estimateType2;
    public static final int estimateType3 = org.peltaren.core.R.string.estimateType3;
    public static final int estimateType4 = org.peltaren.core.R.string.estimateType4;
    public static final int estimateType5 = org.peltaren.core.R.string.estimateType5;
    public static final int estimateType6 = org.peltaren.core.R.string.estimateType6;
    public static final int estimateType7 = org.peltaren.core.R.string.estimateType7;
    public static final int estimateType8 = org.peltaren.core.R.string.estimateType8;
    public static final int estimateType9 = org.peltaren.core.R.string.estimateType9;
    public static final int laborTitle = org.peltaren.core.R.string.laborTitle;
    /**
     * The part type suffixes are not contiguous: they run 0 to 13, 40 to 43, 90 to 91 and 111 to
     * 116. Nothing here maps a type number to its field, so callers pick the field by name.
     */
    public static final int partType0 = org.peltaren.core.R.string.partType0;
    public static final int partType1 = org.peltaren.core.R.string.partType1;
    public static final int partType10 = org.peltaren.core.R.string.partType10;
    public static final int partType11 = org.peltaren.core.R.string.partType11;
    /**
     * The same text sorting places partType111 to partType116 after partType11 and before
     * partType12.
     */
    public static final int partType111 = org.peltaren.core.R.string.partType111;
    public static final int partType112 = org.peltaren.core.R.string.partType112;
    public static final int partType113 = org.peltaren.core.R.string.partType113;
    public static final int partType114 = org.peltaren.core.R.string.partType114;
    public static final int partType115 = org.peltaren.core.R.string.partType115;
    public static final int partType116 = org.peltaren.core.R.string.partType116;
    public static final int partType12 = org.peltaren.core.R.string.partType12;
    public static final int partType13 = org.peltaren.core.R.string.partType13;
    public static final int partType2 = org.peltaren.core.R.string.partType2;
    public static final int partType3 = org.peltaren.core.R.string.partType3;
    public static final int partType4 = org.peltaren.core.R.string.partType4;
    public static final int partType40 = org.peltaren.core.R.string.partType40;
    public static final int partType41 = org.peltaren.core.R.string.partType41;
    public static final int partType42 = org.peltaren.core.R.string.partType42;
    public static final int partType43 = org.peltaren.core.R.string.partType43;
    public static final int partType5 = org.peltaren.core.R.string.partType5;
    public static final int partType6 = org.peltaren.core.R.string.partType6;
    public static final int partType7 = org.peltaren.core.R.string.partType7;
    public static final int partType8 = org.peltaren.core.R.string.partType8;
    public static final int partType9 = org.peltaren.core.R.string.partType9;
    public static final int partType90 = org.peltaren.core.R.string.partType90;
    public static final int partType91 = org.peltaren.core.R.string.partType91;
    /**
     * Like dumpsterTitle and laborTitle, this is a title string rather than a numbered type.
     */
    public static final int tearOffTitle = org.peltaren.core.R.string.tearOffTitle;
    public static final int titleForCustomer = org.peltaren.core.R.string.titleForCustomer;
}
