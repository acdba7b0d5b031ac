/*
 * Stand-in for me.dm7.barcodescanner's ZXingScannerView, which the registry doesn't serve. The real
 * view shows the camera preview and decodes each preview frame with zxing, handing a decoded
 * com.google.zxing.Result to its ResultHandler. The camera is a device this stand-in doesn't drive:
 * it is a plain black FrameLayout that keeps the handler, camera and flash state the activities set,
 * and since it receives no camera frames it decodes nothing and never calls the handler.
 */

package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.google.zxing.Result;

public class ZXingScannerView extends FrameLayout {

    /**
     * Receives each decoded result.
     */
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler mResultHandler;
    private boolean mCameraStarted = false;
    private boolean mFlashOn = false;

    public ZXingScannerView(Context context) {
        super(context);
        // Where the preview would be drawn.
        setBackgroundColor(Color.BLACK);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    /**
     * Starts the (absent) preview. No frames arrive, so nothing is decoded.
     */
    public void startCamera() {
        mCameraStarted = true;
    }

    public void stopCamera() {
        mCameraStarted = false;
    }

    /**
     * Turns the torch on or off.
     */
    public void setFlash(boolean flag) {
        mFlashOn = flag;
    }
}
