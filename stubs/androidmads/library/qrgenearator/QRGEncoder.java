/*
 * Stand-in for androidmads' QR generator library (package spelled "qrgenearator"), which the
 * registry doesn't serve. Encodes text into a square QR code Bitmap with zxing core's QRCodeWriter,
 * painting set modules in the black colour and the rest in the white colour.
 */

package androidmads.library.qrgenearator;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class QRGEncoder {
    private final String mData;
    private final int mDimension;
    private int mColorBlack = Color.BLACK;
    private int mColorWhite = Color.WHITE;

    /**
     * The project only passes QRGContents.Type.TEXT, for which data is encoded as it is; the bundle
     * carries the fields of the other types and is not read.
     */
    public QRGEncoder(String data, Bundle bundle, String type, int dimension) {
        mData = data;
        mDimension = dimension;
    }

    public void setColorBlack(int color) {
        mColorBlack = color;
    }

    public void setColorWhite(int color) {
        mColorWhite = color;
    }

    /**
     * A dimension x dimension bitmap of the QR code, with zxing's quiet zone around it. Text is
     * encoded as UTF-8 so that characters outside Latin-1 survive.
     */
    public Bitmap getBitmap() throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new QRCodeWriter().encode(mData, BarcodeFormat.QR_CODE, mDimension, mDimension, hints);

        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? mColorBlack : mColorWhite;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
