package com.lordaria.utils;

/** Resource lookups under the short class name some screens use. */
public final class Res {
    private Res() {
    }

    /**
     * Each call here passes straight through to the DisplayUtils member of the same name.
     */
    public static String getString(int resId, Object... args) {
        return DisplayUtils.getString(resId, args);
    }

    public static int getColor(int resId) {
        return DisplayUtils.getColor(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return DisplayUtils.getDimensionPixelSize(resId);
    }
}
