// Stand-in for the MPAndroidChart chart library (a renderer): it keeps what the app gives it
// and draws nothing.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendPosition {
        ABOVE_CHART_LEFT, ABOVE_CHART_CENTER, BELOW_CHART_LEFT, BELOW_CHART_CENTER
    }

    private LegendPosition position;
    private boolean wordWrapEnabled;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setWordWrapEnabled(boolean enabled) {
        wordWrapEnabled = enabled;
    }
}
