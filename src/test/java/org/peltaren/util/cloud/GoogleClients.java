package org.peltaren.util.cloud;

import java.lang.reflect.Field;

import org.peltaren.core.util.cloud.AbstractCloudAuth;
import org.peltaren.core.util.cloud.GoogleCalendarClient;

/**
 * The Google clients (Drive, Calendar) are process-wide singletons sharing one static credential,
 * built for the account and store address at hand when first asked for. A screen of an earlier
 * test in the same JVM may have made them with no account or another store address; tests that
 * use them start and end as a new process would: with none.
 */
public final class GoogleClients {

    private GoogleClients() {
    }

    public static void forget() throws ReflectiveOperationException {
        // All three are static; the two instances and the shared credential go together, or a new
        // instance could pick up the old credential.
        clear(GoogleDriveUtil.class, "instance");
        clear(GoogleCalendarClient.class, "instance");
        clear(AbstractCloudAuth.class, "credential");
    }

    private static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared on owner itself; a renamed field fails with
        // NoSuchFieldException.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
