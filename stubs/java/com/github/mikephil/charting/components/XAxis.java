/* A stand-in, written from the app's calls (Device_history), for the chart library's XAxis: it holds the settings it is given. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
