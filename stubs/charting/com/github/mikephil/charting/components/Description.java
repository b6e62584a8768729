// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library: only what the app calls.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
