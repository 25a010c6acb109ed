package drawing;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Reads and writes the JSON of a DrawingState, as stored with an inspection section photo.
 */
public final class DrawingStates {
    private static final Gson GSON = new Gson();

    private DrawingStates() {
    }

    /** The state in the JSON, or null when there is none or it does not parse. */
    public static DrawingState parse(String json) {
        // Null or empty text gives null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, DrawingState.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(DrawingState state) {
        return state == null ? null : GSON.toJson(state);
    }

    /** True when the JSON holds no drawn label. */
    public static boolean isEmpty(String json) {
        DrawingState state = parse(json);
        // Unparseable JSON counts as empty, the same as having no labels.
        return state == null || state.isEmpty();
    }
}
