// Stand-in for the MPAndroidChart chart library (a renderer): it keeps what the app gives it
// and draws nothing.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private final float[] stackValues;

    public BarEntry(float value, int xIndex) {
        super(value, xIndex);
        stackValues = null;
    }

    public BarEntry(float[] stackValues, int xIndex) {
        super(sum(stackValues), xIndex);
        this.stackValues = stackValues;
    }

    private static float sum(float[] values) {
        float total = 0f;
        for (float v : values) {
            total += v;
        }
        return total;
    }

    public float[] getVals() {
        return stackValues;
    }
}
