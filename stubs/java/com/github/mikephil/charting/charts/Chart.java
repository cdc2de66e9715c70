// Stand-in for the MPAndroidChart chart library (a renderer): it keeps what the app gives it
// and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T extends ChartData<?>> extends View {

    private final Legend legend = new Legend();
    private T data;
    private String description;
    private Highlight[] highlighted;
    private int animateXMillis;
    private int animateYMillis;

    protected Chart(Context context) {
        super(context);
    }

    protected Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the data, without the preparation and redraw that MPAndroidChart's setData
     * performs, so getData returns exactly what was set.
     */
    public void setData(T data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void highlightValues(Highlight[] highlighted) {
        this.highlighted = highlighted;
    }

    public void animateXY(int xMillis, int yMillis) {
        animateXMillis = xMillis;
        animateYMillis = yMillis;
    }

    public void animateY(int yMillis) {
        animateYMillis = yMillis;
    }

    public T getData() {
        return data;
    }
}
