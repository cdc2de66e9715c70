// Stand-in for the MPAndroidChart chart library (a renderer): it keeps what the app gives it
// and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private float borderWidth;
    private OnChartValueSelectedListener valueSelectedListener;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Here the flag is only stored. In MPAndroidChart the drag and scale settings govern touch
     * gestures, which this class never handles.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        valueSelectedListener = listener;
    }

    public OnChartValueSelectedListener getOnChartValueSelectedListener() {
        return valueSelectedListener;
    }
}
