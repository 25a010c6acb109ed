package com.lordaria.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Short-named fragment transaction; same as {@link FragmentHelper#replaceNoTransition}. */
public final class g_2 {
    private g_2() {
    }

    /**
     * All arguments pass unchanged, in the same order, to FragmentHelper.replaceNoTransition.
     */
    public static void x(FragmentManager manager, int containerId, Fragment fragment, String tag,
                         boolean addToBackStack) {
        FragmentHelper.replaceNoTransition(manager, containerId, fragment, tag, addToBackStack);
    }
}
