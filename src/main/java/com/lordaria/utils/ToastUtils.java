/*
 * Forwards every call to Toasts. show and the id form of showToast make the same call, and the
 * text form passes text instead of an id.
 */
package com.lordaria.utils;

/** Toasts by resource id or text. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(int resId) {
        Toasts.show(resId);
    }

    public static void showToast(int resId) {
        Toasts.show(resId);
    }

    public static void showToast(CharSequence text) {
        Toasts.show(text);
    }
}
