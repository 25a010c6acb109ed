package org.peltaren.phone.util;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

/**
 * App as the tests run it (robolectric.properties names it). Robolectric creates a new App for
 * each test in one JVM, where process-wide statics outlive the App of the test that set them:
 * Picasso's singleton (set by App.onCreate), FileProvider's cached roots (the folders of an earlier
 * test) and Butter Knife's click debounce (left off when a test ends right after a click). They are
 * reset first, as a new process would have them. Everything else is App's.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            staticField(Picasso.class, "singleton").set(null, null);
            ((Map<?, ?>) staticField(FileProvider.class, "sCache").get(null)).clear();
            staticField(DebouncingOnClickListener.class, "enabled").setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
