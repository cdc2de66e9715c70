// Stand-in for the MPAndroidChart chart library (a renderer): it keeps what the app gives it
// and draws nothing.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

    private float textSize;
    private boolean drawGridLines = true;

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }
}
