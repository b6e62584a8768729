// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library: only what the app calls.
package com.github.mikephil.charting.animation;

/** No animations here: charts are drawn at once. */
public class ChartAnimator {
}
