/*
 * Builds effect instances from their key strings and attaches icons from a shared static
 * key-to-icon map that setIcons fills. create() maps each known KEY constant to a new subclass
 * instance. copy() rebuilds an effect through create() and carries over its value and range. The
 * icon map has to be set before create() runs for new effects to get icons.
 */
package org.peltaren.ui.simulator.effect;

import androidx.annotation.NonNull;

import java.util.HashMap;

public final class EffectRegistry {
    private static HashMap<String, Integer> icons = new HashMap<>();

    public static BaseEffect create(String key) {
        BaseEffect effect = null;
        // A key that matches no case leaves effect null, and null is returned as is.
        switch (key) {
            case ZoomEffect.KEY:
                effect = new ZoomEffect();
                break;
            case SunlightEffect.KEY:
                effect = new SunlightEffect();
                break;
            case ExposureEffect.KEY:
                effect = new ExposureEffect();
                break;
            case ShadowEffect.KEY:
                effect = new ShadowEffect();
                break;
            case ShadowOpacityEffect.KEY:
                effect = new ShadowOpacityEffect();
                break;
            case RotateEffect.KEY:
                effect = new RotateEffect();
                break;
            case TiltEffect.KEY:
                effect = new TiltEffect();
                break;
            case PitchEffect.KEY:
                effect = new PitchEffect();
                break;
            case PerspectiveEffect.KEY:
                effect = new PerspectiveEffect();
                break;
            case OpacityPatternEffect.KEY:
                effect = new OpacityPatternEffect();
                break;
        }

        if (effect != null) {
            Integer icon = icons.get(key);
            if (icon != null) {
                effect.setIcon(icon);
            }
        }

        return effect;
    }

    /**
     * The effect's key must be one that create() recognizes. The default value and units come from
     * the subclass constructor, not from the source effect.
     */
    public static BaseEffect copy(@NonNull BaseEffect effect) {
        BaseEffect copy = EffectRegistry.create(effect.getKey());
        copy.setValue(effect.getValue());
        copy.setMaxValue(effect.getMaxValue());
        copy.setMinValue(effect.getMinValue());
        return copy;
    }

    public static void setIcons(HashMap<String, Integer> icons) {
        // The contents are copied in, so later changes to the caller's map do not show here; null
        // leaves the map empty.
        EffectRegistry.icons.clear();
        if (icons != null) {
            EffectRegistry.icons.putAll(icons);
        }
    }
}
