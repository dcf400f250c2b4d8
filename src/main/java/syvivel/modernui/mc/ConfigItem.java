/*
 * One config value with its default and, for a number with natural bounds, its range.
 */
package syvivel.modernui.mc;

import org.apache.commons.lang3.Range;

public class ConfigItem<T> {

    private final T mDefault;
    private final Range<T> mRange;
    private T mValue;

    ConfigItem(T defaultValue, Range<T> range) {
        mDefault = defaultValue;
        mRange = range;
        mValue = defaultValue;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        mValue = value;
    }

    public T getDefault() {
        return mDefault;
    }

    /**
     * The bounds of the value, or null for an item without any.
     */
    public Range<T> getRange() {
        return mRange;
    }

    /**
     * Brings the value into its bounds: a null becomes the default, a number outside its range is
     * clamped.
     */
    void reload() {
        if (mValue == null) {
            mValue = mDefault;
        } else if (mRange != null) {
            mValue = mRange.fit(mValue);
        }
    }
}
