// Stand-in for MPAndroidChart (not served on Maven Central): written from this project's calls.
package com.github.mikephil.charting.components;

/** The chart's legend; both charts switch it off, and this stand-in draws none. */
public class Legend extends ComponentBase {
}
