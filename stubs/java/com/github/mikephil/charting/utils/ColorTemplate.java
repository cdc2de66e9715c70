// Stand-in for the MPAndroidChart chart library (a renderer): it keeps what the app gives it
// and draws nothing.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * These palettes hold other colours than the library's; only the holo blue matches it.
 */
public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(170, 220, 130), Color.rgb(240, 230, 120), Color.rgb(245, 190, 120),
            Color.rgb(120, 200, 230), Color.rgb(235, 130, 150)
    };
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(230, 70, 110), Color.rgb(250, 160, 50), Color.rgb(250, 220, 60),
            Color.rgb(90, 200, 120), Color.rgb(60, 160, 220)
    };
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(200, 230, 235), Color.rgb(150, 210, 225), Color.rgb(110, 180, 200),
            Color.rgb(70, 150, 170), Color.rgb(40, 110, 130)
    };
    public static final int[] PASTEL_COLORS = {
            Color.rgb(70, 100, 150), Color.rgb(150, 60, 90), Color.rgb(100, 150, 110),
            Color.rgb(180, 160, 90), Color.rgb(130, 110, 170)
    };
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 60, 60), Color.rgb(240, 140, 40), Color.rgb(240, 210, 50),
            Color.rgb(60, 160, 90), Color.rgb(50, 110, 190)
    };

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
