// Stand-in for MPAndroidChart LineData: the app only declares a field of this type and calls no member.
package com.github.mikephil.charting.data;

public class LineData {
}
