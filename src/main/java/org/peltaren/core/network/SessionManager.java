package org.peltaren.core.network;

import org.peltaren.core.model.User;

/**
 * The signed-in session as the screens see it: the cached current user.
 */
public final class SessionManager {

    private SessionManager() {
    }

    /**
     * Returns ApiService2's cached user. Nothing is fetched from the server here.
     */
    public static User getCurrentUser() {
        return ApiService2.getCurrentUser();
    }
}
