package org.peltaren.phone.util;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * App as the tests run it (robolectric.properties names it). Robolectric creates a new App for
 * each test in one JVM, where Picasso's process-wide singleton, set by App.onCreate, outlives the
 * App that set it; it is cleared first, as a new process would have it. Everything else is App's.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
