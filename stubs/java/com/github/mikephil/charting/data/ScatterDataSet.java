// Stand-in for the MPAndroidChart chart library (a renderer): it keeps what the app gives it
// and draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

import com.github.mikephil.charting.charts.ScatterChart;

public class ScatterDataSet extends DataSet<Entry> {

    private ScatterChart.ScatterShape scatterShape;
    private float scatterShapeSize;

    public ScatterDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setScatterShape(ScatterChart.ScatterShape shape) {
        scatterShape = shape;
    }

    public void setScatterShapeSize(float size) {
        scatterShapeSize = size;
    }
}
