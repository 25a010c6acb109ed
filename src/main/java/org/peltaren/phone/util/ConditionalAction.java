/*
 * Pairs a Runnable with an optional Boolean provider. Callers ask isConditionMet, which is true
 * when no condition was given, and then call run; run itself never checks the condition and does
 * nothing for a null action.
 */
package org.peltaren.phone.util;

public class ConditionalAction {
    private Provider<Boolean> condition;
    private Runnable action;

    public ConditionalAction(Runnable action) {
        this.action = action;
    }

    public ConditionalAction(Runnable action, Provider<Boolean> condition) {
        this.action = action;
        this.condition = condition;
    }

    public boolean isConditionMet() {
        return condition == null || condition.get();
    }

    public void run() {
        if (action != null) {
            action.run();
        }
    }

    public static abstract class Provider<T> {
        public abstract T get();
    }
}
