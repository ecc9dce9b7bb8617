/*
 * Holds the colors, text sizes and pixel layout values MyBarChart uses to draw its rows. Fields
 * start with built-in defaults, and the constructor replaces them with values from the
 * application's resources when the Resources object is not null. All fields are public; the chart
 * reads them on each draw and changes namePaddingTop while drawing.
 */
package com.ixlalor.market.widget;

import android.content.res.Resources;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;

public class MyBarChartConfig {
    /**
     * Chart font-size and font-color
     */
    public int textSize = 16;
    /**
     * Colors are packed ARGB ints; the 0xff prefix makes them fully opaque.
     */
    public int textColor = 0xff373737;
    /**
     * set the font-size of the percent numbers
     */
    public int percentTextSize = 16;
    public int percentTextColor = 0xff373737;
    /**
     * set the color of gray-background
     */
    public int pBarBgColor = 0xffe1e0e0;

    /**
     * A number of pre_defined layout attributes to render the Chart's layout.
     */
    public int namePaddingLeft = 12;
    public int namePaddingTop = 5;
    public int pBarWidth = 265;
    public int pBarHeight = 10;
    public int pBarMarginLeft = 10;
    public int pBarMarginRight = 10;
    public int verticalSpacing = 10;
    public int increasingPercentum = 1;

    /**
     * Resources come through the static application context, which must be set before any config
     * or chart is built. getDimensionPixelSize turns each dimension into whole pixels, including
     * increasingPercentum, which the chart then uses as its percent step per frame.
     */
    public MyBarChartConfig() {
        Resources resources = OPPOMarketApplication.appContext.getResources();
        if (resources != null) {
            textSize = (int) resources.getDimensionPixelSize(R.dimen.font_size_style_b7);
            textColor = resources.getColor(R.color.color_market_style_b);
            percentTextSize = (int) resources.getDimensionPixelSize(R.dimen.font_size_style_c7);
            percentTextColor = resources.getColor(R.color.color_market_style_c);

            namePaddingLeft = resources.getDimensionPixelSize(R.dimen.bchart_namePaddingLeft);
            namePaddingTop = resources.getDimensionPixelSize(R.dimen.bchart_namePaddingTop);
            pBarWidth = resources.getDimensionPixelSize(R.dimen.bchart_pBarWidth);
            pBarHeight = resources.getDimensionPixelSize(R.dimen.bchart_pBarHeight);
            pBarMarginLeft = resources.getDimensionPixelSize(R.dimen.bchart_pBarMarginLeft);
            pBarMarginRight = resources.getDimensionPixelSize(R.dimen.bchart_pBarMarginRight);
            verticalSpacing = resources.getDimensionPixelSize(R.dimen.bchart_verticalSpacing);
            increasingPercentum = resources.getDimensionPixelSize(R.dimen.bchart_increasingPercentum);
        }
    }
}
