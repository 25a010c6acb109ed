package com.lordaria.utils;

import android.content.Context;

/** The application context the library was initialised with. */
public final class AppContext {
    private AppContext() {
    }

    /**
     * Returns the running application when one exists, not necessarily the context given to init.
     */
    public static Context get() {
        return AndroidUtils.getContext();
    }
}
