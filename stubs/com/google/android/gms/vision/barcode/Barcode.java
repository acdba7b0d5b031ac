/*
 * Stand-in for Play Services Vision's Barcode, which the registry doesn't serve (play-services-vision):
 * one barcode that BarcodeDetector found.
 */

package com.google.android.gms.vision.barcode;

public class Barcode {
    /**
     * Format mask that asks the detector for every format it knows.
     */
    public static final int ALL_FORMATS = 0;

    /**
     * The decoded text, as zxing returns it.
     */
    public String displayValue;
}
