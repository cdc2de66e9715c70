// Stand-in for the MPAndroidChart chart library (a renderer): it keeps what the app gives it
// and draws nothing.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position;
    private int labelsToSkip;
    private float labelRotationAngle;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setLabelsToSkip(int count) {
        labelsToSkip = count;
    }

    public void setLabelRotationAngle(float degrees) {
        labelRotationAngle = degrees;
    }
}
