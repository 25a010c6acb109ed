/*
 * Rewraps each named component from a registrar so that creating its instance runs inside a trace
 * section named after the component. Components with a null name pass through unchanged, and the
 * returned list is new and keeps the registrar's order.
 */
package app.tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

public class TracedComponentRegistrar extends Object implements ComponentRegistrarProcessor {

    private static Object wrapInTrace(final String name, final Component component, final ComponentContainer c) {
        try {
            TraceSections.beginSection(name);
            return component.getFactory().create(c);
        } finally {
            // The call sits in finally, so a factory that throws still closes its section and
            // begin and end calls stay paired.
            TraceSections.endSection();
        }
    }

    @Override
    public List<Component<?>> processRegistrar(final ComponentRegistrar componentRegistrar) {
        List<Component<?>> components = new ArrayList<>();

        for (Component<?> component : componentRegistrar.getComponents()) {
            String name = component.getName();

            if (name != null) {
                // The variable original keeps the unwrapped component, so the new factory calls
                // the old factory rather than itself, and the lambda gets an effectively final
                // variable even though component is reassigned.
                Component original = component;
                component = original.withFactory(c -> wrapInTrace(name, original, c));
            }

            components.add(component);
        }

        return components;
    }

}
