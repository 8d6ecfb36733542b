/* A stand-in, written from the app's calls (Device_history), for the chart library's Description: the chart's description text, which the app only disables. */
package com.github.mikephil.charting.components;

/**
 * Nothing is drawn for it, where the library draws its text in a corner of the chart unless it is
 * disabled.
 */
public class Description extends ComponentBase {
}
