package app.tracing;

import android.os.Trace;

/**
 * Utility methods for creating trace sections.
 */
public final class TraceSections {
    /**
     * Holds static helpers only and is never instantiated.
     */
    private TraceSections() {}

    /** Ends the current trace section. */
    public static void endSection() {
        Trace.endSection();
    }

    /**
     * Marks the beginning of a trace section.
     *
     * @param name The name of the section.
     */
    public static void beginSection(String name) {
        // Every call must be followed by endSection on the same thread.
        Trace.beginSection(name);
    }
}
