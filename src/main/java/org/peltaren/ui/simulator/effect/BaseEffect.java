/*
 * Holds one adjustable image effect: a bounded integer setting with its default, a units string
 * resource, an icon and a key, plus an abstract apply() through which each subclass pushes the
 * current value into a SceneRenderer. The value starts at the default. The setters accept any
 * number and do not clamp the value into the min..max range.
 */
package org.peltaren.ui.simulator.effect;

import android.os.Parcel;

import androidx.annotation.StringRes;

import org.peltaren.ui.simulator.model.SceneRenderer;

public abstract class BaseEffect {
    /**
     * Icon id, zero until EffectRegistry.create attaches one from its icon map.
     */
    private int icon;

    private int maxValue;
    private int minValue;
    private int defaultValue;
    private int units;

    private String key;

    protected int value;

    public int getValue() {
        return value;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public int getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getUnits() {
        return units;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setDefaultValue(int value) {
        this.defaultValue = value;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMaxValue(int value) {
        this.maxValue = value;
    }

    public void setMinValue(int value) {
        this.minValue = value;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    public BaseEffect(int minValue, int maxValue, int defaultValue, @StringRes int units, String key) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.defaultValue = defaultValue;
        this.units = units;
        this.key = key;
        this.value = defaultValue;
    }

    public abstract void apply(SceneRenderer builder);

    /**
     * Restores only the value from the parcel; range, default, units, key and icon stay at zero or
     * null here.
     */
    protected BaseEffect(Parcel in) {
        this.value = in.readInt();
    }
}
