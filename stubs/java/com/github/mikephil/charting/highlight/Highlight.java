/* A stand-in, written from the app's calls (Device_history), for the chart library's Highlight: only the parameter type of OnChartValueSelectedListener.onValueSelected. */
package com.github.mikephil.charting.highlight;

/**
 * Carries nothing, while the library's Highlight holds the selected x, y and data set index.
 */
public class Highlight {
}
