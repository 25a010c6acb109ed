package org.peltaren.util;

import android.content.Context;

/**
 * Supplies a Context to code that doesn't hold one itself.
 */
public interface ContextProvider {
    Context getContext();
}
