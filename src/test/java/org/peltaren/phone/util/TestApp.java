package org.peltaren.phone.util;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

import org.peltaren.core.network.ApiService2;

/**
 * App as the tests run it (robolectric.properties names it). Robolectric creates a new App for
 * each test in one JVM, where process-wide statics outlive the App of the test that set them:
 * Picasso's singleton (set by App.onCreate), FileProvider's cached roots (the folders of an earlier
 * test), Butter Knife's click debounce (left off when a test ends right after a click) and the
 * relogin listeners of home screens still shown when their test ended (after App's set-up, which
 * loads ApiService2). They are reset, as a new process would have them. Everything else is App's.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // Picasso's singleton is cleared before super.onCreate(), because App.onCreate sets it
        // again and the new value must belong to this App, not to one from an earlier test.
        try {
            staticField(Picasso.class, "singleton").set(null, null);
            ((Map<?, ?>) staticField(FileProvider.class, "sCache").get(null)).clear();
            staticField(DebouncingOnClickListener.class, "enabled").setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails every test here, rather than letting an earlier
            // test's state leak in.
            throw new IllegalStateException(e);
        }
        // Every reset is made before App's set-up except the relogin listeners. Those are cleared
        // after it, since App's set-up loads ApiService2.
        super.onCreate();
        try {
            ((List<?>) staticField(ApiService2.class, "reloginListeners").get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns a declared field of type with access checks turned off. Callers use it as a static,
     * so they pass null as the instance.
     */
    private static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
