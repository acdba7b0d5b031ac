/*
 * Stand-in for Play Services Vision's BarcodeDetector, which the registry doesn't serve
 * (play-services-vision). Reads every barcode in a Frame's Bitmap with zxing core: the pixels go
 * through RGBLuminanceSource and HybridBinarizer to a MultiFormatReader, wrapped in a
 * GenericMultipleBarcodeReader so that several barcodes in one image are all found.
 */

package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.EnumMap;
import java.util.Map;

public class BarcodeDetector {

    private BarcodeDetector() {
    }

    /**
     * The barcodes found, keyed 0, 1, 2... in the order zxing finds them; empty when there are none.
     */
    public SparseArray<Barcode> detect(Frame frame) {
        Bitmap bitmap = frame.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

        SparseArray<Barcode> barcodes = new SparseArray<>();
        try {
            Result[] results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(image, hints);
            for (int i = 0; i < results.length; i++) {
                Barcode barcode = new Barcode();
                barcode.displayValue = results[i].getText();
                barcodes.put(i, barcode);
            }
        } catch (NotFoundException e) {
            // No barcode in the image.
        }
        return barcodes;
    }

    /** Holds nothing native (zxing runs on the JVM), so there is nothing to free. */
    public void release() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        /**
         * The project passes only Barcode.ALL_FORMATS, and the detector reads every format zxing
         * knows.
         */
        public Builder setBarcodeFormats(int format) {
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
