// Stands in for Universal Image Loader's ImageScaleType under its shrunk name.
package com.b.a.b.a;

public enum d { EXACTLY, EXACTLY_STRETCHED, IN_SAMPLE_POWER_OF_2 }
