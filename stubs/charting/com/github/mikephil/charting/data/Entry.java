// Stand-in for MPAndroidChart (com.github.mikephil.charting), not the library: only what the app calls.
package com.github.mikephil.charting.data;

public class Entry {
    private final float x, y;
    private final Object mData;

    public Entry(float x, float y, Object data) { this.x = x; this.y = y; mData = data; }

    public float getX() { return x; }
    public float getY() { return y; }
    public Object getData() { return mData; }
}
