// Stand-in for the MPAndroidChart chart library (a renderer): it keeps what the app gives it
// and draws nothing.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
