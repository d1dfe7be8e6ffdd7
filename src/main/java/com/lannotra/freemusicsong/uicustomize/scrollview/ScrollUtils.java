package com.lannotra.freemusicsong.uicustomize.scrollview;

public final class ScrollUtils {

    private ScrollUtils() {
    }

    /**
     * Returns value clamped to the range [minValue, maxValue].
     */
    public static float getFloat(float value, float minValue, float maxValue) {
        // If minValue > maxValue, maxValue wins. For example, getFloat(5, 0, 3) gives 3.
        return Math.min(maxValue, Math.max(minValue, value));
    }
}
